/*
 * Handles countdown messages, each carrying a CountdownTime in obj. It shows that time as
 * minutes:seconds in the panel's time view. It also sets the panel's ready flag and the visibility
 * of the free-call tip, both of which DialPanelHandler reads.
 */
package com.talretor.hb.bakapp.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.util.CountdownManager;
import com.talretor.hb.bakapp.util.CountdownTime;

/**
 * 倒计时消息处理：更新剩余时间显示。
 */
final class CallStateHandler extends Handler {
    final MaxVoipDialPanel panel;

    CallStateHandler(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Tip is shown only while no number is typed, matching DialPanelHandler case 37, which
            // hides it whenever the number field has text.
            case 273:
                this.panel.ready = false;
                if (MaxVoipDialPanel.phoneNumberView.length() == 0) {
                    this.panel.freeCallTip.setVisibility(View.VISIBLE);
                }
                CountdownTime free = (CountdownTime) msg.obj;
                this.panel.timeView.setText(free.minutes + ":" + free.seconds);
                return;
            // Sets ready to true, so a later case 37 in DialPanelHandler no longer re-shows the
            // tip. The countdown manager is then cleared.
            case 274:
                this.panel.ready = true;
                CountdownTime paid = (CountdownTime) msg.obj;
                this.panel.timeView.setText(paid.minutes + ":" + paid.seconds);
                this.panel.freeCallTip.setVisibility(View.GONE);
                CountdownManager.getInstance().clear();
                return;
            default:
                return;
        }
    }
}
