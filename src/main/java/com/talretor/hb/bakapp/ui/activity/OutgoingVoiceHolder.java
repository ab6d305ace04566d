/*
 * Binds a sent voice message row. findViews must run first to look up the time, avatar,
 * play-animation, text and bubble views. bindData then runs the parent bindings, shows the play
 * animation and attaches a tap listener that plays the voice and a long-press listener that offers
 * delete.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageKeys;
import com.talretor.hb.bakapp.util.SmileyManager;

import java.util.HashMap;

final class OutgoingVoiceHolder extends OwnAvatarHolder {

    ImageView playAnimView;
    TextView contentText;
    LinearLayout infoLayout;

    OutgoingVoiceHolder(ChatMessageAdapter adapter) {
        super(adapter, (byte) 0);
    }

    OutgoingVoiceHolder(ChatMessageAdapter adapter, byte unused) {
        this(adapter);
    }

    @Override
    final void findViews(View view) {
        this.timeText = (TextView) view.findViewById(R.id.msg_detail_time);
        this.avatarView = (ImageView) view.findViewById(R.id.myHeadImage);
        this.playAnimView = (ImageView) view.findViewById(R.id.talkbackPlayAnim);
        this.contentText = (TextView) view.findViewById(R.id.msg_detail_out);
        this.infoLayout = (LinearLayout) view.findViewById(R.id.out_msg_info);
    }

    @Override
    final void bindData(HashMap<String, Object> message) {
        super.bindData(message);
        this.playAnimView.setVisibility(View.VISIBLE);
        // New click and long-click listeners are created on each bind, so each one captures this
        // row's message map.
        this.infoLayout.setOnClickListener(new OutgoingVoiceClickListener(this, message));

        this.infoLayout.setOnLongClickListener(new OutgoingVoiceLongClickListener(this, message));
        // Unlike OutgoingTextHolder, this holder takes the content key from MessageKeys.CONTENT.
        this.contentText.setText(SmileyManager.getInstance(this.adapter.activity.activityContext).addSmileySpans(message.get(MessageKeys.CONTENT).toString()));
    }
}
