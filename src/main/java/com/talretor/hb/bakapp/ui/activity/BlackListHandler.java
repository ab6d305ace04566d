/*
 * Applies results of background requests to BlackListManagerApp on the handler's looper thread.
 * Code 0x1370 carries a FriendListRequest whose accounts are resolved to contacts and shown in the
 * list; code 0x13B0 carries a ProductCodeRequest whose message is toasted, closing the screen on
 * success. Both cases dismiss the activity's loadingDialog before anything else, and msg.obj must
 * be of the matching request type.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.FriendListRequest;
import alvoVan.max.request2.ProductCodeRequest;

import java.util.List;

final class BlackListHandler extends Handler {

	BlackListHandler(BlackListManagerApp blackListManagerActivity) {
		this.activity = blackListManagerActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1370:// 拉取黑名单
			activity.loadingDialog.dismiss();// 取消加载对话框
			FriendListRequest flr = (FriendListRequest) msg.obj;

			// A successful pull with no accounts changes nothing, so the empty view and list keep
			// whatever visibility they had.
			if (flr.isSuccess()) {// 成功
				if (flr.getAccounts() != null && flr.getAccounts().size() > 0) {
					// 获取黑名单的详细信息
					List<ContactInfo> cl = ContactRepository.getInstance(
							activity.context).queryContacts(flr.getAccounts());
					// The contacts are set first; only then is the empty view hidden and the list
					// shown.
					BlackListManagerApp.updateBlackList(activity, cl);
					activity.emptyView.setVisibility(View.GONE);
					activity.blackListView.setVisibility(View.VISIBLE);
				}
			} else {
				new MessageToast(activity.context, flr.getMessage());
			}
			break;
		case 0x13B0:
			activity.loadingDialog.dismiss();// 取消加载对话框
			ProductCodeRequest pcr = (ProductCodeRequest) msg.obj;

			if (pcr.isSuccess()) {// 成功
				// Success and failure both toast the server's message; only success also finishes
				// the activity.
				new MessageToast(activity.context, pcr.getMessage());
				activity.finish();
			} else {
				new MessageToast(activity.context, pcr.getMessage());
			}
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}

	final BlackListManagerApp activity;
}
