/*
 * Click handler that only dismisses its dialog, with no message sent to any handler.
 */
package com.talretor.hb.bakapp.util;

import android.view.View;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

final class DismissClickListener implements View.OnClickListener {
    final LoadingDialog dialog;

    DismissClickListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
