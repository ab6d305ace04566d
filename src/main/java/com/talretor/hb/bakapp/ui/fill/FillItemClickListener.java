/*
 * Handles taps on the payment-method rows of the second fill list screen, choosing where to go
 * from the text tag of the tapped row. Most rows open a payment activity with a bundle that holds
 * chargeSelf, the amount from the selected target and, when a target exists, its fnid. One row
 * instead starts a card type list request on a background thread whose reply goes to the
 * activity's handler, and one opens an in-app web view.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBInnerWebView;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.CardTypeListRequest;

final class FillItemClickListener implements View.OnClickListener {		
	private final HBFillListApp2 activity;
	private final LinearLayout firstLayout;
	private final LinearLayout secondLayout;
	
	FillItemClickListener(final HBFillListApp2 activity, final LinearLayout firstLayout, final LinearLayout secondLayout) {
		this.activity = activity;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
	}
	
	@Override
	public final void onClick(View v) {
		// The click is acted on only when the first layout given at construction is the activity's
		// current secondLayout field; in every other case it does nothing.
		if (firstLayout.equals(activity.secondLayout)) {
			
			// secondLayout must carry a non-null tag, since toString is called on it; the tag text
			// is compared against fixed labels, and a label that matches none of them does
			// nothing.
			final String secondLabel = secondLayout.getTag().toString();
			// With no target the amount stays an empty string and no fnid is put in any bundle.
			String money = "";
			if(null != activity.target) {
				money = activity.target.getMoney();
			}
			
			if ("移动充值卡".equals(secondLabel)) {
				// 点击进入移动充值卡界面
				Bundle b = new Bundle();
				// The two card entries open the same HBHandFillApp screen and differ only in
				// CHARGE_TYPE ("1" or "2") and TITLE.
				b.putString("CHARGE_TYPE", "1");
				b.putString("TITLE", "移动充值卡");
				b.putBoolean("CHARGE_SELF", activity.chargeSelf);
				b.putString("MONEY", money);
				
				if(null != activity.target) {
					b.putString("fnid", activity.target.getFnid());					
				}
				
				ActivityNavigator.startActivity(activity.activity, HBHandFillApp.class, b);
				
			} else if ("联通充值卡".equals(secondLabel)) {
				// 点击进入联通充值卡界面
				Bundle b = new Bundle();
				b.putString("CHARGE_TYPE", "2");
				b.putString("TITLE", "联通充值卡");
				b.putBoolean("CHARGE_SELF", activity.chargeSelf);
				b.putString("MONEY", money);
				
				if(null != activity.target) {
					b.putString("fnid", activity.target.getFnid());					
				}
				
				ActivityNavigator.startActivity(activity.activity, HBHandFillApp.class, b);
			} else if ("支付宝充值".equals(secondLabel)) {
				// 点击进入支付宝充值界面
				Bundle b = new Bundle();
				b.putBoolean("CHARGE_SELF", activity.chargeSelf);
				b.putString("MONEY", money);
				
				if(null != activity.target) {
					b.putString("fnid", activity.target.getFnid());					
				}
				
				ActivityNavigator.startActivity(activity.activity, HBAlipayApp.class, b);
				
			} else if ("更多充值卡".equals(secondLabel)) {
				// 显示加载进度条
				activity.loadingDialog = DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.prog_msg));
				// 显示更多类型的充值卡
				String nopay = !activity.chargeSelf ? "1" : "0";
				new Thread(new CardTypeListRequest(activity.handler, nopay)).start();
				
			} else if ("官方淘宝直充".equals(secondLabel)) {
				// 点击进入官方淘宝直充界面
				Intent intent= new Intent();				
				intent.putExtra("url", "http://shop.example");
				intent.putExtra("title", "官方淘宝直充");
				// This row builds its own Intent with url, title and isShowDialog extras instead
				// of going through ActivityNavigator.
				intent.putExtra("isShowDialog", true);
				intent.setClass(activity.activity, HBInnerWebView.class);
				activity.startActivity(intent);
				
			} else if ("银行卡充值".equals(secondLabel)) {
				// 点击进入银行卡充值界面
				Bundle b = new Bundle();
				b.putBoolean("CHARGE_SELF", activity.chargeSelf);
				b.putString("MONEY", money);
				
				if(null != activity.target) {
					b.putString("fnid", activity.target.getFnid());					
				}
				
				ActivityNavigator.startActivity(activity.activity, HBUnionpayApp.class, b);
			}
		}
	}
}
