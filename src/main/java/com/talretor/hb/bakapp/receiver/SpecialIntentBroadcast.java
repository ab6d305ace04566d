package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.raltarex.PluginManager;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.util.download.DownloadManager;
import com.talretor.hb.bakapp.wxapi.WXEntryActivity;

import alvoVan.max.request2.AccountFetchTask;
import alvoVan.max.request2.MenuListRequest;
import alvoVan.max.request2.NewsPicTask;

/**
 * 特殊Action广播跳转 新-发送intent
 * 
 */
public class SpecialIntentBroadcast extends BroadcastReceiver {
	Context context;

	PluginManager dexManager = PluginManager.getInstance();
	com.raltarex.PluginInfo dexData = null;
	String pendingAction = "";
	private Handler handler = new SpecialIntentHandler(this);

	@Override
	public void onReceive(Context cxt, Intent intent) {
		String action = intent.getAction();
		this.context = cxt;
		try {
			if ("internal.intent.action.DOWNLOAD".endsWith(action)) {
				String url = intent.getStringExtra("url");
				String appname = intent.getStringExtra("appname");
				DownloadManager.getInstance().startDownload(context, url, appname);
			} else if ("internal.intent.action.NEW_DISCOUNT".endsWith(action)) {
				new Thread(new NewsPicTask(handler)).start();
			} else if ("internal.intent.action.CALL".endsWith(action)) {
				Intent in = new Intent(context, HBMainScreen.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			} else if ("internal.intent.action.APP_WALL".equals(action)) {
			} else if ("internal.intent.action.APP_DETAIL".equals(action)) {
			} else if ("internal.intent.action.GAME_WALL".equals(action)) {

			} else if ("internal.intent.action.GAME_DETAIL".equals(action)) {
				String gameid = intent.getStringExtra("gameid");
				gameid="n"+gameid;
			} else if ("internal.intent.action.SHOW_NUMBER".equals(action)) {
				AccountFetchTask rt = new AccountFetchTask(handler);
				new Thread(rt).start();
			} else if ("internal.intent.action.RAFFLE".equals(action)) {
				pendingAction = "raffle";
				MenuListRequest rt1 = new MenuListRequest(handler, "1");
				new Thread(rt1).start();
			} else if ("internal.intent.action.HELP_CENTER".equals(action)) {
				pendingAction = "help";
				MenuListRequest rt1 = new MenuListRequest(handler, "3");
				new Thread(rt1).start();
			}else if ("internal.intent.action.INVITE".equals(action)) {
				Intent in = new Intent(context, WXEntryActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
