/*
 * Clears the typed number on a long press.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

/**
 * 长按：清空当前输入的电话号码。
 */
final class LongClickListener implements View.OnLongClickListener {
    final MaxVoipDialPanel panel;

    LongClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.panel.setNumberText("");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
