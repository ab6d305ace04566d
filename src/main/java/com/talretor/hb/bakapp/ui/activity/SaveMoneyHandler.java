/*
 * Shows the totals a call-record request reports on the save-money screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.request2.CallRecordRequest;

final class SaveMoneyHandler extends Handler {
	final HBSaveMoneyActivity activity;

	SaveMoneyHandler(HBSaveMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 5712 : {
				CallRecordRequest req = (CallRecordRequest) message.obj;
				if (req.getTalkLength() != null) {
					// The division is whole-number, so 150 becomes 2, and any remainder below 60
					// is dropped. A null length keeps the previous saveTime. Text that is not a
					// number throws NumberFormatException.
					activity.saveTime = Long.parseLong(req.getTalkLength()) / 60;
				}
				activity.freeCallTime = (TextView) activity.findViewById(R.id.free_call_time);
				activity.freeCallTime.setText(Html.fromHtml(activity.getTimeString(activity.saveTime, "gray", false)));
				// The amount is saveTime times 0.225, cut to an int. For example, 40 gives 9.0 and
				// shows 9, while 10 gives 2.25 and shows 2.
				activity.freeCallMoney.setText(Html.fromHtml("已为您节省<font color=" + "#4EBF28" + ">" + (int) (activity.saveTime * 0.225) + "</font>元"));
			}
		}
	}
}
