/*
 * Reacts to the outcome of sending the query SMS. While a send is pending, it closes the progress
 * dialog and then shows a result dialog whose buttons post codes back to the owner's handler.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.bakapp.util.DialogUtil;

final class CxllSmsResultReceiver extends BroadcastReceiver {
    CxllSmsResultReceiver(final HBCxllActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (owner.sending && owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        // RESULT_OK shows the success dialog and resets the sending state, but only while a send
        // is pending. Code 2 shows a notice to check the SIM card. Other codes do nothing.
        switch (this.getResultCode()) {
            case Activity.RESULT_OK:
                // 短信发送成功
                if (owner.sending) {
                    // The handler receives 101 for "view now", which opens the inbox, and 100 for
                    // "later", which only closes the dialog.
                    owner.secondDialog = DialogUtil.showFullDialog(context, owner.handler, "",
                            "免费短信已发，稍后至收件箱查看结果！", "立即查看", "稍后查看", 101, 100);
                    HBCxllActivity.resetSending(owner);
                }
                break;
            case 2:
                owner.secondDialog = DialogUtil.showOptionDialog(context, owner.handler, "",
                        "免费查询短信发送失败，请检测手机卡是否被关闭！！！", "确定", 100);
                break;
            default:
                break;
        }
    }

    final HBCxllActivity owner;
}
