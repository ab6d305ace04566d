/*
 * On a long press, stores the message map in the activity's extras and opens a copy/delete list
 * dialog through DialogUtil, passing the activity's handler and code 5424. Returning true consumes
 * the press, so no click follows.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.HashMap;

final class IncomingTextLongClickListener implements View.OnLongClickListener {

	IncomingTextLongClickListener(final IncomingTextHolder holder,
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

	final IncomingTextHolder holder;
	final HashMap data;
}
