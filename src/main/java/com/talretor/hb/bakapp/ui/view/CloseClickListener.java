/*
 * Click handler for the overlay's close area that removes the overlay through CallOverWindow.hide.
 */
package com.talretor.hb.bakapp.ui.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    
	public final void onClick(final View view) {
		CallOverWindow.hide();
	}
}
