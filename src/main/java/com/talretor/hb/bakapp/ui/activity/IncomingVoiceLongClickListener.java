/*
 * On long press, stores the message map as the activity's extras and opens a one-item delete
 * dialog under code 5425. MenuActionHandler's 5425 case reads extras to delete that message.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.HashMap;

final class IncomingVoiceLongClickListener implements View.OnLongClickListener {
  final IncomingVoiceHolder holder;
  final HashMap data;
  IncomingVoiceLongClickListener(IncomingVoiceHolder holder, HashMap data) {this.holder = holder; this.data = data;}
  public final boolean onLongClick(View view) {
    holder.adapter.activity.extras = data;
    String[] longMenus = { "删除" };
    holder.adapter.activity.inputPanel = DialogUtil.showListDialog(holder.adapter.activity,
        holder.adapter.activity.handler, "功能选项", longMenus, 5425);
    // Returning true consumes the press so no click follows.
    return true;
  }
}
