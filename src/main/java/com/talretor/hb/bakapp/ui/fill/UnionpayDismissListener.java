/*
 * Closes the payment result dialog when its button is tapped; the bank card top-up screen stays
 * open behind it.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.DialogInterface;

final class UnionpayDismissListener implements DialogInterface.OnClickListener {
	private final HBUnionpayApp activity;

	UnionpayDismissListener(final HBUnionpayApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
