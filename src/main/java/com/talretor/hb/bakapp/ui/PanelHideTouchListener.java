/*
 * Hides the call menu on any touch of the view it is attached to.
 */
package com.talretor.hb.bakapp.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸呼叫面板时收起面板（吞掉事件）。
 */
final class PanelHideTouchListener implements View.OnTouchListener {
    final PanelToggleClickListener toggleHost;

    PanelHideTouchListener(PanelToggleClickListener host) {
        this.toggleHost = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
        // Returning true consumes the event.
        return true;
    }
}
