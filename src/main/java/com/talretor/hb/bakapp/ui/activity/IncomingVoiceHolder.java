package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageKeys;
import com.talretor.hb.bakapp.util.SmileyManager;

import java.util.HashMap;

/** 接收短信息的ViewHolder */
final class IncomingVoiceHolder extends FriendAvatarHolder {
  
  /**
   * Holder for incoming voice messages; its listeners reach the activity through the adapter.
   */
  IncomingVoiceHolder(ChatMessageAdapter adapter) { super(adapter); }
  
  ImageView friendMsgImage;
  TextView inMsgText;
  LinearLayout inMsgInfo;
  
  final void findViews(View view) {
    // 初始化ListView的Item中的控件
    this.timeText = (TextView) view.findViewById(R.id.msg_detail_time);
    // 别人
    this.avatarView = (ImageView) view.findViewById(R.id.friendHead);
    this.friendMsgImage = (ImageView) view.findViewById(R.id.chat_friend_msg);
    this.inMsgText = (TextView) view.findViewById(R.id.msg_detail_in);
    this.inMsgInfo = (LinearLayout) view.findViewById(R.id.in_msg_info);
  }
  
  /**
   * Text is shown with smiley spans; click plays voice and long click opens the delete menu.
   */
  final void bindData(HashMap<String, Object> map) {
    super.bindData(map);
    friendMsgImage.setVisibility(View.VISIBLE);
    inMsgText.setText(SmileyManager.getInstance(adapter.activity.activityContext).addSmileySpans(
        map.get(MessageKeys.CONTENT).toString()));
    // Listeners are rebound each time because recycled rows show different messages.
    inMsgInfo.setOnClickListener(new IncomingVoiceClickListener(this, map));
    inMsgInfo.setOnLongClickListener(new IncomingVoiceLongClickListener(this, map));
  }
}
