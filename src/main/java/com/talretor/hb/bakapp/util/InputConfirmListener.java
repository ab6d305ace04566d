/*
 * Confirm handler for the numeric input dialog: a non-empty entry is sent to the handler as a
 * message whose obj is the typed text, an empty entry shows a long toast instead, and the dialog
 * closes either way.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

final class InputConfirmListener implements View.OnClickListener {
    final EditText input;
    final Context context;
    final int inputType;
    final Handler handler;
    final LoadingDialog dialog;

    InputConfirmListener(EditText input, Context context, Handler handler,
                         LoadingDialog ld) {
        this.input = input;
        this.context = context;
        // Every message from this listener carries this fixed code, so the receiving handler tells
        // input results apart by it.
        this.inputType = 4097;
        this.handler = handler;
        this.dialog = ld;
    }

    public final void onClick(View v) {
        if (this.input.getText().toString().equals("")) {
            Toast.makeText(context,"\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u8f93\u5165\u4e3a\u7a7a\u3002",Toast.LENGTH_LONG).show();
        } else {
            Message msg = new Message();
            msg.what = this.inputType;
            msg.obj = this.input.getText().toString();
            this.handler.sendMessage(msg);
        }
        this.dialog.dismiss();
    }
}
