package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.ServerQueryRequest;

/**
 * Listener work when the click event of all the widgets comes.
 *
 */
final class InviteClickListener implements View.OnClickListener {
	
	/*
	 * The outer class
	 */
	final MaxInviteFriend outer;
	
	// Constructor
	InviteClickListener(MaxInviteFriend outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.title_bar_left_layout:
				// Clear the selected numbers before leaving
				outer.selectedNumbers.clear();
				outer.finish();
				break;
			case R.id.btn_invite_friend:
				// The server request is only sent with at least one number picked; otherwise a
				// toast asks for a selection.
				if(outer.selectedNumbers.size() > 0) {
					outer.progressDialog = DialogUtil.showLoadingDialog(outer.context, outer.getResources().getString(R.string.prog_msg));
					// The reply comes back through requestHandler, whose InviteHandler handles
					// message 4704 and dismisses this dialog.
					ServerQueryRequest request = new ServerQueryRequest(outer.messageHandler, "5");
					Thread thread = new Thread(request);
					thread.start();
				} else {
					new MessageToast(MaxApplication.getInstance(), "请选择联系人！");
				}
				break;
			case R.id.search_layout:
				// The hint icon is visible only while the box is disabled, so this branch turns
				// the box back on.
				if(outer.searchHint.isShown()) {
					// EditText disabled, enable it here
					outer.searchEdit.setEnabled(true);
					// Give the EditText the focus
					outer.searchEdit.requestFocus();
					outer.searchEdit.setHint("");
					outer.searchHint.setVisibility(View.GONE);
				}
				// The keyboard is only asked for once the box is enabled, otherwise it would have
				// nothing to type into.
				if(outer.searchEdit.isEnabled()) {
					outer.inputMethodManager.showSoftInput(outer.searchEdit, 0);
				}
				break;
		}
	}
}
