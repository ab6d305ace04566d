/*
 * Long-pressing a sent text bubble stores its message map in the activity's extras and opens a
 * two-item copy/delete list dialog through DialogUtil. It passes the activity's handler and code
 * 5424, the same code incoming text uses, and returning true consumes the press.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.HashMap;

final class OutgoingTextLongClickListener implements View.OnLongClickListener {

	OutgoingTextLongClickListener(final OutgoingTextHolder holder,
			final HashMap data) {

		this.holder = holder;
		this.data = data;
	}

	@Override
	public final boolean onLongClick(View view) {

		this.holder.adapter.activity.extras = this.data;
		String cdItems[] = { "复制", "删除" };
		this.holder.adapter.activity.inputPanel = DialogUtil
				.showListDialog(this.holder.adapter.activity,
						holder.adapter.activity.handler, "功能选项", cdItems,
						5424);
		return true;
	}

	final OutgoingTextHolder holder;
	final HashMap data;
}
