/*
 * Handles the reply to the contact update request. It closes the loading dialog, then closes the
 * editor on success or toasts the server's message on failure. Other message codes are ignored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.UserContactRequest;

final class EditQqHandler extends Handler {
    EditQqHandler(final HBEditQQActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 5856:
                DialogUtil.dismissDialog(owner.loadingDialog);
                final UserContactRequest contactRequest = (UserContactRequest) msg.obj;
                // Success closes the screen without any toast.
                if (contactRequest.isSuccess()) {
                    owner.finish();
                } else {
                    new MessageToast(owner.context, contactRequest.getMessage());
                }
                return;
        }
    }

    final HBEditQQActivity owner;
}
