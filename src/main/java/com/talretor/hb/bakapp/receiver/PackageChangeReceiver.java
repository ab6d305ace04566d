package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.UrlEncoder;

/**
 * 用来截获系统 的广播，商店安装完之后显示
 *
 */
public class PackageChangeReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String packageFullStr = intent.getDataString();
			String packageStr = packageFullStr.substring(8);
			if (packageStr.equals("com.shopping.app")) {
				String nickname = "" + ServerConfig.getAccount();
				String pwd = "" + ServerConfig.getPassword();
				String temp_hex_nickname =  UrlEncoder.encodeUrl(nickname);
				String hex_nickname = UrlEncoder.toHex(temp_hex_nickname);
				String temp_hex_pwd =  UrlEncoder.encodeUrl(pwd);
				String hex_pwd = UrlEncoder.toHex(temp_hex_pwd);
				
				Intent sender = new Intent("Intent.show.max.main.shopping");
				sender.setPackage(packageStr);
				Bundle bd = new Bundle();
				bd.putString("account", hex_nickname);
				bd.putString("password", hex_pwd);
				sender.putExtras(bd);
				context.sendBroadcast(sender);
			}
		}else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			
		}else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			
		}
	}
}
