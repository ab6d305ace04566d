/*
 * Consumes every touch on the view it is attached to by returning true, and does nothing else with
 * it.
 */
package com.talretor.hb.bakapp.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 吞掉触摸事件。
 */
final class TouchConsumeListener implements View.OnTouchListener {
    final MaxVoipDialPanel panel;

    TouchConsumeListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
