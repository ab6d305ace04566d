/*
 * Hides the letter hint overlay when run.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

/**
 * 字母提示浮层延迟隐藏任务。
 */
final class OverlayHideTask implements Runnable {
    final MaxVoipDialPanel panel;

    private OverlayHideTask(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    OverlayHideTask(MaxVoipDialPanel owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        // Hides the overlay whatever its state, so running the task more than once is harmless.
        this.panel.charHintView.setVisibility(View.GONE);
    }
}
