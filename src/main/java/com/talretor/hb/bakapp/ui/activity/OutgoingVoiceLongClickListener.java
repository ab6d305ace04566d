/*
 * Long-pressing a sent voice bubble stores its message map in the activity's extras and opens a
 * one-item delete list dialog through DialogUtil. It passes the activity's handler and code 5425,
 * which differs from the 5424 used for text, and returning true consumes the press.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.HashMap;

final class OutgoingVoiceLongClickListener implements View.OnLongClickListener {

	OutgoingVoiceLongClickListener(final OutgoingVoiceHolder holder, final HashMap data) {

		this.holder = holder;
		this.data = data;
	}

	@Override
	public final boolean onLongClick(View view) {
		this.holder.adapter.activity.extras = this.data;
		String cdItems[] = { "删除" };
		this.holder.adapter.activity.inputPanel = DialogUtil.showListDialog(
				this.holder.adapter.activity,
				holder.adapter.activity.handler, "功能选项",
				cdItems, 5425);
		return true;
	}

	final OutgoingVoiceHolder holder;
	final HashMap data;
}
