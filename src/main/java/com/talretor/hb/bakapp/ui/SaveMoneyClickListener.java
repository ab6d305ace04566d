/*
 * Closes the call menu and opens the save money screen.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.ui.activity.HBSaveMoneyActivity;
import com.talretor.hb.bakapp.util.ActivityNavigator;

/**
 * 省钱页面入口点击
 */
final class SaveMoneyClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    SaveMoneyClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        // The menu is hidden first, so it is closed when the user comes back.
        MaxVoipDialPanel.callMenuLayout.setVisibility(View.GONE);
        ActivityNavigator.navigate(this.panel.context, HBSaveMoneyActivity.class, null);
    }
}
