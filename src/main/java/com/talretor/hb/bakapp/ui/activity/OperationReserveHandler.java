/*
 * Applies background results to OperationReserveActivity on the main thread. Message 4672 carries
 * a PayInfoTask: it reveals the check box and confirm button, then takes one of three paths. It
 * shows a two-button prompt given codes 100 and 101 and the activity's handler, or fills the title
 * and reserve info, or toasts the message. Message 4688 carries a BalanceRequest and opens the
 * result screen with it. Handled cases that reach the end finish the activity; unknown codes
 * return without finishing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.BalanceRequest;
import alvoVan.max.request2.PayInfoTask;

final class OperationReserveHandler extends Handler {

	OperationReserveHandler(OperationReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		Bundle bundle;
		switch (message.what) {
		case 4688:
			// The loading dialog shown by the confirm click is dismissed before the result screen
			// opens.
			DialogUtil.dismissDialog(activity.loadingDialog);
			BalanceRequest balanceRequest = (BalanceRequest) message.obj;
			bundle = new Bundle();
			bundle.putSerializable("LIST", balanceRequest);
			// The whole request goes under LIST and its success flag separately under ISFAX.
			bundle.putSerializable("ISFAX", balanceRequest.isSuccess());
			ActivityNavigator.startActivity(activity.context,
					OperationReserveResultActivity.class, bundle);
			break;
		case 4672:
			activity.checkBox.setVisibility(View.VISIBLE);
			activity.confirmButton.setVisibility(View.VISIBLE);
			DialogUtil.dismissDialog(activity.loadingDialog);
			PayInfoTask payInfoTask = (PayInfoTask) message.obj;
			// When a recharge is needed the prompt replaces loadingDialog, and cancelling it
			// finishes the activity through OperationReserveCancelListener. The return keeps the
			// activity open while the prompt is up.
			if (payInfoTask.needsRecharge()) {
				activity.loadingDialog = DialogUtil.showFullDialog(
						activity.context, activity.handler, "温馨提示",
						payInfoTask.getMessage(), "确定", "取消", 100, 101);
				activity.loadingDialog.setOnCancelListener(new OperationReserveCancelListener(this));
				return;
			}
			if (payInfoTask.isSuccess()) {
				// getAutoItemSub must hold a decimal integer string or parseInt throws; 1 shows
				// the box checked and any other number unchecked.
				activity.selectedIndex = Integer.parseInt(payInfoTask.getAutoItemSub());
				if (activity.selectedIndex == 1) {
					activity.checkBox
							.setImageResource(R.drawable.display_img_sel);
				} else {
					activity.checkBox
							.setImageResource(R.drawable.display_img);
				}
				TextView textView = (TextView) activity
						.findViewById(R.id.tv_title);
				textView.setText(payInfoTask.getTitle());
				OperationReserveActivity.showReserveInfo(activity);
				return;
			}
			// Neither recharge nor success: the message is toasted and the break leads on to
			// finish.
			new MessageToast(activity.context, payInfoTask.getMessage());
			break;
		// 101 does nothing beyond finishing the activity.
		case 101:
			break;
		// 100 opens HBFillListApp with CHARGE_SELF true and then finishes this activity.
		case 100:
			bundle = new Bundle();
			bundle.putBoolean("CHARGE_SELF", true);
			ActivityNavigator.startActivity(activity.context,
					HBFillListApp.class, bundle);
			break;
		default:
			return;
		}
		activity.finish();
	}

	final OperationReserveActivity activity;
}
