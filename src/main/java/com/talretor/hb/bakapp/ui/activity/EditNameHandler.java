/*
 * Handles the reply to the nickname request. It closes the loading dialog. On success it closes
 * the editor, stores the owner's nickname and flags the profile as changed. The reply message is
 * toasted either way.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.NicknameRequest;

final class EditNameHandler extends Handler {

    EditNameHandler(final HBEditNameApp owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Any message code other than 4736 is ignored.
        switch (msg.what) {
            case 4736:
                DialogUtil.dismissDialog(owner.loadingDialog);
                final NicknameRequest nicknameRequest = (NicknameRequest) msg.obj;
                if (nicknameRequest.isSuccess()) {
                    owner.finish();
                    // The stored value is the owner's nickname field, which must still hold the
                    // submitted name when the reply arrives.
                    ServerConfig.setEmail(owner.nickname);
                    MaxApplication.getInstance().setProfileChanged(true);
                }
                new MessageToast(owner.context, nicknameRequest.getMessage());
                return;
        }
    }

    final HBEditNameApp owner;
}
