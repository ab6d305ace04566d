/*
 * Drives the callback screen from messages posted to its handler: the session request result and
 * the two buttons of the low-balance dialog.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.request2.SessionRequest;

final class HBCallBackHandler extends Handler {

    HBCallBackHandler(final HBCallBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4544:
                final SessionRequest request = (SessionRequest) msg.obj;
                // arg1 carries the request result. 0 means the callback started, and -2 means the
                // balance is too low. Any other value is a failure whose server message is shown
                // before the screen closes.
                final int code = msg.arg1;
                switch (code) {
                    case 0:
                        owner.callingText.setText("正在回拨您的手机，请稍侯");
                        // On success the screen stays open. A plain call is saved as a call
                        // record, and a call with content is saved together with that content.
                        if (!owner.hasContent) {
                            RecordDao.saveCallRecord(owner.context, owner.phone, false, false, 0);
                        } else {
                            RecordDao.saveRecord(owner.phone, owner.content);
                        }
                        return;
                    case -2:
                        // The finished guard skips dialogs and toasts for a screen that is already
                        // closing.
                        if (!owner.finished) {
                            // A low balance cancels the pending timeout task, so the screen is not
                            // closed under the dialog. The dialog then asks about recharging, and
                            // its buttons post 1 for confirm and 2 for cancel back to this
                            // handler.
                            owner.handler.removeCallbacks(owner.timeoutTask);
                            owner.dialog = DialogUtil.showFullDialog(owner.context, owner.handler,
                                    "提示",
                                    "您的余额已不足，立即充值优惠多，充得多送更多，马上充值？",
                                    "确定", "取消", 0x1, 0x2);
                            owner.showRechargeDialog();
                        }
                        return;
                    default:
                        if (!owner.finished) {
                            new MessageToast(owner.context, request.getMessage());
                        }
                        break;
                }
                owner.finish();
                return;
            // Recharge confirmed: a user with no stored nickname registers first, and anyone else
            // opens the fill list with CHARGE_SELF set. The screen closes in both cases.
            case 1:
                DialogUtil.dismissDialog(owner.dialog);
                final String mobile = ServerConfig.getNickname();
                if (mobile == null || "".equals(mobile)) {
                    ActivityNavigator.navigate(owner.context, UserRegisterApp.class, null);
                } else {
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("CHARGE_SELF", true);
                    ActivityNavigator.navigate(owner.context, HBFillListApp.class, bundle);
                }
                owner.finish();
                return;
            // Cancel only closes the dialog and the screen.
            case 2:
                DialogUtil.dismissDialog(owner.dialog);
                owner.finish();
                return;
            default:
                return;
        }
    }

    final HBCallBackView owner;
}
