/*
 * Click handler for a dialog's cancel button: unless the handler is null or the code is -2, it
 * records the code on the dialog and sends it as an empty message; either way the dialog is
 * dismissed.
 */
package com.talretor.hb.bakapp.util;

import android.os.Handler;
import android.view.View;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

final class CancelClickListener implements View.OnClickListener {
    final Handler handler;
    final int what;
    final LoadingDialog dialog;

    CancelClickListener(Handler handler, int what, LoadingDialog dialog) {
        this.handler = handler;
        this.what = what;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (handler != null && this.what != -2) {
            this.dialog.setClickedCode(this.what);
            this.handler.sendEmptyMessage(this.what);
        }
        this.dialog.dismiss();
    }

}
