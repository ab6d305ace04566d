package com.talretor.hb.bakapp.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltarex.PluginInfo;
import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.activity.HBHelpActivity;
import com.talretor.hb.bakapp.ui.activity.NewestDiscountApp;
import com.talretor.hb.bakapp.ui.activity.OperationReserveActivity;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.AccountFetchTask;
import alvoVan.max.request2.KeyValueHolder;
import alvoVan.max.request2.MenuListRequest;
import alvoVan.max.request2.NewsPicTask;

import java.util.ArrayList;
import java.util.List;

final class SpecialIntentHandler extends Handler {
	final SpecialIntentBroadcast receiver;

	SpecialIntentHandler(SpecialIntentBroadcast broadcast) {
		this.receiver = broadcast;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0x1230:
			AccountFetchTask rt1 = (AccountFetchTask) message.obj;
			if (rt1.isSuccess()) {
				ArrayList<KeyValueHolder> list = rt1.getItems();
				String _kid = null;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).value.equals("去电显号")) {
						_kid = list.get(i).name;
						break;
					}
				}
				if (_kid != null && !"".equals(_kid)) {
					// 预约号码过程
					Bundle mbundle = new Bundle();
					mbundle.putString("BUSINID", _kid);
					Intent it = new Intent(receiver.context,
							OperationReserveActivity.class);
					it.putExtras(mbundle);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					receiver.context.startActivity(it);
				}
			}
			break;
		case 0x1550:
			// 获取模块信息
			MenuListRequest response2 = (MenuListRequest) message.obj;
			if (response2.isSuccess()) {
				if (receiver.pendingAction.equals("raffle")) {
					if (response2.getMenuItems() != null) {
						receiver.dexManager.addPlugins(response2.getPluginItems());

						String id = null;

						for (int i = 0; i < response2.getMenuItems().size(); i++) {
							if (response2.getMenuItems().get(i).getSession() != null && response2.getMenuItems().get(i).getSession()
									.getTitle().equals("每日抽奖")) {
								id = response2.getMenuItems().get(i)
										.getSession().getId();
								break;
							}
						}
						Bundle bundle = new Bundle();
						bundle.putString("title", "每日抽奖");
						bundle.putString("id", id);
						Intent intent1 = new Intent(receiver.context,
								PluginsBlankActivity.class);
						intent1.putExtras(bundle);

						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						receiver.context.startActivity(intent1);
					}
				} else if (receiver.pendingAction.equals("help")) {
					String id = null;
					if (response2.getKind().equals("3")) {
						List<PluginInfo> plist;
						if ((plist = response2.getPluginItems()) != null
								&& plist.size() > 0) {
							receiver.dexManager.addPlugins(plist);
							id = plist.get(0).getPluginName();
						}
					}
					Bundle bundle = new Bundle();
					bundle.putString("title", receiver.context.getResources()
							.getString(R.string.sys_help));
					bundle.putString("id", id);
					Intent intent1 = new Intent(receiver.context,
							HBHelpActivity.class);
					intent1.putExtras(bundle);

					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					receiver.context.startActivity(intent1);
				}
				receiver.pendingAction = "";
			}
			break;
		case 0x1620:
			NewsPicTask rt = (NewsPicTask) message.obj;
			if (rt.isSuccess()) {
				Bundle bd = new Bundle();
				bd.putString("key", rt.getErrorDescription());
				bd.putString("imageUrl", rt.getImageUrl());
				bd.putString("title", "最新优惠");
				Intent it = new Intent(receiver.context, NewestDiscountApp.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.putExtras(bd);
				receiver.context.startActivity(it);
			} else {
				Toast.makeText(MaxApplication.getInstance(), rt.getErrorMessage(),Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
