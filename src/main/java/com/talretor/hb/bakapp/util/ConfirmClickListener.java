/*
 * Click handler for a dialog's confirm button: unless the handler is null or the code is -2, it
 * records the code on the dialog and sends it to the handler, then dismisses the dialog in every
 * case.
 */
package com.talretor.hb.bakapp.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final Handler handler;
    final int what;
    final LoadingDialog dialog;
    final Object obj;

    ConfirmClickListener(Handler handler, int what, LoadingDialog dialog,
                         Object obj) {
        this.handler = handler;
        this.what = what;
        this.dialog = dialog;
        this.obj = obj;
    }

    public final void onClick(View v) {
        if (handler != null && this.what != -2) {
            this.dialog.setClickedCode(this.what);
            // With extra data the object travels in msg.obj; otherwise only the code is sent.
            if (this.obj != null) {
                Message msg = new Message();
                msg.what = this.what;
                msg.obj = this.obj;

                this.handler.sendMessage(msg);
            } else {
                this.handler.sendEmptyMessage(this.what);
            }

        }
        this.dialog.dismiss();
    }
}
