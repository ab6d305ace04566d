/*
 * Toggles the call menu, building its content and touch handler on the first click.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

/**
 * 弹出/收起呼叫面板菜单。
 */
final class PanelToggleClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    PanelToggleClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        // The menu view is created only when the layout is empty, so it is built once and reused.
        if (MaxVoipDialPanel.callMenuLayout.getChildCount() == 0) {
            MaxVoipDialPanel.callMenuLayout.addView(MaxVoipDialPanel.createCallMenuView(this.panel));
            // 触摸面板即收起面板
            MaxVoipDialPanel.callMenuLayout.setOnTouchListener(new PanelHideTouchListener(this));
        }
        // isShown is also false when an ancestor is hidden; in that case the menu is set to
        // VISIBLE.
        MaxVoipDialPanel.callMenuLayout.setVisibility(MaxVoipDialPanel.callMenuLayout.isShown() ? View.GONE : View.VISIBLE);
    }
}
