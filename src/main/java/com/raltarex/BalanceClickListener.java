package com.raltarex;

import android.view.View;

import com.talretor.hb.bakapp.ui.activity.HBQueryBalance;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class BalanceClickListener implements View.OnClickListener {
    final PluginsBlankActivity activity;

    BalanceClickListener(PluginsBlankActivity pluginsBlankActivity) {
        activity = pluginsBlankActivity;
    }

    public final void onClick(View v) {
        ActivityNavigator.startActivity(activity, HBQueryBalance.class, null);
    }
}
