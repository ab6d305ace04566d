/*
 * Routes the content list reply, which has message code 4784, for the transfer account screen.
 * After dismissing the screen's dialog it picks a destination by the request's type id: 100 parses
 * a list of accounts and opens the detail list, while 101 to 103 open a tips screen with the
 * request's display content. Other ids do nothing. An unsuccessful request shows its message as a
 * toast.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.ui.activity.HBShowTipsApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.payment.model.AccountInfo;
import alvoVan.max.request2.ContentListRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 转帐账户查询事件类
 */
final class TransAccResultHandler extends Handler {
	private final HBTransAccApp activity;

	TransAccResultHandler(HBTransAccApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message m) {
		
		try {
			switch (m.what) {

			case 4784:				
				// 关闭数据加载的对话框
				DialogUtil.dismissDialog(activity.dialog);

				final ContentListRequest request = (ContentListRequest) m.obj;
				if (request.isSuccess()) {					
					List<AccountInfo> entries;
					switch (request.getTypeId()) {				
					case 100:
						// 获取所有账户信息
						entries = request.parseEntries();
						// A null or empty list opens nothing, so the user stays on this screen
						// with the dialog closed.
						if (null != entries && entries.size() > 0) {
							activity.extras = new Bundle();
							activity.extras.putString("title", activity.chargeType);
							// The list is stored under the key list, which HBTransAcckInfoApp
							// reads back with a cast to List of AccountInfo.
							activity.extras.putSerializable("list", (Serializable) entries);
							// 跳转到账户信息列表界面
							ActivityNavigator.startActivity(activity.activity, HBTransAcckInfoApp.class, activity.extras);
						}
						break;
					case 101:
					case 102:
					case 103:
						// 获取指定帐号信息
						String key = request.getDisplayContent();
						// extras lives on the activity and is rebuilt for each reply, so a later
						// reply replaces the bundle built by an earlier one.
						activity.extras = new Bundle();
						activity.extras.putString("title", activity.chargeType);
						activity.extras.putString("key", key);
						// 跳转到详情页面
						ActivityNavigator.startActivity(activity.activity, HBShowTipsApp.class, activity.extras);
						break;
					default:
						break;
					}

				} else {
					new MessageToast(activity.activity, request.getMessage());				     
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			
			if (!Thread.currentThread().isInterrupted()) {
                Thread.currentThread().interrupt();
            }

			// 关闭数据加载的对话框
			DialogUtil.dismissDialog(activity.dialog);
			e.printStackTrace();
		}
	}	
}
