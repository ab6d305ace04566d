/*
 * Handles the cancel button of the connection-failure retry dialog by cancelling that dialog, and
 * no request is sent again.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnClickListener {

	private final AlipayQueryHandler parent;
	
	RetryCancelListener(AlipayQueryHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
