/*
 * Handles taps on the install prompt's two buttons. The install button starts the install or
 * download and then falls through to the skip button's path, which closes the activity.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class InstallSkipClickListener implements View.OnClickListener {
    final Qihoo360Activity activity;

    InstallSkipClickListener(Qihoo360Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lijianzhuang:
            Qihoo360Activity.installOrDownload(activity);
            // falls through: installing also closes the screen
        case R.id.tiaoguo:
            activity.close();
            // Disabling the tapped view blocks a repeat tap while the activity closes.
            v.setEnabled(false);
            break;
        default:
            break;
        }
    }
}
