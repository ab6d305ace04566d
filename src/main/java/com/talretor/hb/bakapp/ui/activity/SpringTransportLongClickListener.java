package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

final class SpringTransportLongClickListener implements
		View.OnLongClickListener {

	SpringTransportLongClickListener(SpringTransportApp activity) {
		this.app = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// Long press asks for a number. The dialog is taken to post 0x1001 back to app.handler.
		DialogUtil.showInputDialog(app, app.handler, "请输入号码");
		
		// Consumed, so the click's own number dialog does not open as well.
		return true;
	}

	final SpringTransportApp app;
}
