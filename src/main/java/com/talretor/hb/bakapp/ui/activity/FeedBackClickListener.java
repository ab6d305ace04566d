/*
 * Handles the feedback screen's title bar. The left button closes the screen. The right button
 * builds a message from the chosen category and optional text, sends it on a new thread, and shows
 * a loading dialog that FeedBackHandler closes when the result arrives.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.ReportSender;

import alvoVan.max.request2.FeedbackRequest;

final class FeedBackClickListener implements View.OnClickListener {
	final HBFeedBackActivity activity;

	FeedBackClickListener(HBFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		case R.id.btn_right_txt:
			activity.selectedReason = activity.contentInput.getText()
					.toString();
			// An index of -1 means no category is selected; then only a toast is shown and nothing
			// is sent.
			if (activity.selectedIndex == -1) {
				new MessageToast(activity.context, "请选择您要反馈的类型");

			} else {
				// 发送反馈
				String sendMsg = "";
				// Example: category "A" with text "slow" gives "A:slow"; with empty text the
				// message is just "A", with no colon.
				sendMsg += activity.reasons[activity.selectedIndex];
				if (activity.selectedReason.length() > 0) {
					sendMsg += ":" + activity.selectedReason;
				}
				FeedbackRequest sess = new FeedbackRequest(activity.handler,
						sendMsg);
				Thread thread = new Thread(sess);
				thread.start();
				activity.loadingDialog = DialogUtil.showLoadingDialog(
						activity,
						activity.getResources().getString(R.string.prog_msg));
				// Categories 0 and 3 also go to ReportSender, on top of the feedback request.
				if (activity.selectedIndex == 0 || activity.selectedIndex == 3) {
					new ReportSender().send(activity.selectedIndex);
				}
			}
			break;
		}
	}
}
