/*
 * Finishes the activity held by the owning OperationReserveHandler when the dialog it is attached
 * to is cancelled, for example by the back key.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

final class OperationReserveCancelListener
        implements DialogInterface.OnCancelListener {
    OperationReserveCancelListener(OperationReserveHandler handler) {
        owner = handler;
    }

    public final void onCancel(DialogInterface arg0) {
        owner.activity.finish();
    }

    final OperationReserveHandler owner;
}
