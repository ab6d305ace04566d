/*
 * Plays an incoming voice message when its row is tapped. It hands the activity's playVoice the
 * type string without the voice marker, the holder's message image and the message kind.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.MessageKeys;

import java.util.HashMap;

final class IncomingVoiceClickListener implements View.OnClickListener {
  final IncomingVoiceHolder holder;
  final HashMap data;
  IncomingVoiceClickListener(IncomingVoiceHolder holder, HashMap data) {this.holder = holder; this.data = data;}
  public final void onClick(View view) {
    String content = data.get(MessageKeys.TYPE).toString();
    String kind = data.get(MessageKeys.KIND).toString();
    try {
      // A type made of the marker and a suffix yields just the suffix. Any failure is printed and
      // the tap has no other effect.
      content = content.substring(ChatActivity.voiceSmsType.length(), content.length());
      ChatActivity.playVoice(holder.adapter.activity, content, holder.friendMsgImage, kind);
    } catch (Exception e) {
      e.printStackTrace();
    } 
  }
}
