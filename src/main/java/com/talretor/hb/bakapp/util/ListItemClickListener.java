/*
 * Item click handler for list dialogs: sends the handler one message holding the fixed code and
 * the clicked row, then dismisses the dialog.
 */
package com.talretor.hb.bakapp.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.bakapp.ui.view.LoadingDialog;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final int what;
    final Object obj;
    final Handler handler;
    final LoadingDialog dialog;

    ListItemClickListener(int what, Object obj, Handler handler,
                          LoadingDialog dialog) {
        this.what = what;
        this.obj = obj;
        this.handler = handler;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        Message msg = new Message();
        msg.what = this.what;
        // arg1 is the zero-based row position, e.g. a tap on the third row sends 2.
        msg.arg1 = position;

        // obj is left unset when no extra data was given.
        if (this.obj != null)
            msg.obj = this.obj;

        this.handler.sendMessage(msg);
        this.dialog.dismiss();
    }
}
