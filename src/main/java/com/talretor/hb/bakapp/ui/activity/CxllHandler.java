/*
 * Handles messages posted to the query screen's handler: the result of the carrier query request
 * and the two button codes of the follow-up dialogs.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import alvoVan.max.request2.CarrierQueryRequest;

final class CxllHandler extends Handler {

    CxllHandler(final HBCxllActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // An SMS goes to the carrier code whether or not the request succeeded. Its body is
            // the order code from a successful reply; otherwise it is the owner's stored query
            // command.
            case 5521:
                final CarrierQueryRequest orderRequest = (CarrierQueryRequest) msg.obj;
                if (orderRequest.isSuccess()) {
                    HBCxllActivity.sendSms(owner, owner.carrierCode,
                        orderRequest.getOrderCode());
                } else {
                    HBCxllActivity.sendSms(owner, owner.carrierCode, owner.queryCommand);
                }
                break;
            // Codes 100 and 101 are the button codes given to the result dialogs, and 100 only
            // closes the dialog.
            case 100:
                if (owner.secondDialog != null) {
                    owner.secondDialog.dismiss();
                }
                break;
            case 101:
                if (owner.secondDialog != null) {
                    owner.secondDialog.dismiss();
                }
                // Code 101 closes the dialog and opens the device's messaging app through a MAIN
                // intent typed with the SMS/MMS directory type, so the user can read the reply.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setType("vnd.android-dir/mms-sms");
                owner.startActivity(intent);
                break;
            default:
                break;
        }
    }

    final HBCxllActivity owner;
}
