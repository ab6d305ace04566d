package com.raltarex;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PluginsBlankActivity activity;

    CloseClickListener(PluginsBlankActivity pluginsBlankActivity) {
        activity = pluginsBlankActivity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
