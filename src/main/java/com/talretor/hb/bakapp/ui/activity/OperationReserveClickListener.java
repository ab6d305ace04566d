/*
 * Handles the confirm and back clicks of OperationReserveActivity. Confirm shows a loading dialog
 * into activity.loadingDialog, then runs a BalanceRequest on a new thread, built with the
 * activity's handler, selectedIndex and selectedId.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.NetworkChecker;

import alvoVan.max.request2.BalanceRequest;

final class OperationReserveClickListener implements View.OnClickListener {

	OperationReserveClickListener(OperationReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			// The request starts only when checkNetwork returns false; otherwise the confirm click
			// has no effect here.
			if(!NetworkChecker.getInstance(activity.context).checkNetwork()){
				activity.loadingDialog = DialogUtil.showLoadingDialog(activity.context, "正在处理...");
				BalanceRequest balanceRequest = new BalanceRequest(activity.handler, activity.selectedIndex, activity.selectedId);
				Thread thread = new Thread(balanceRequest);
				thread.start();
			}
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		default:
			break;
		}
	}

	final OperationReserveActivity activity;
}
