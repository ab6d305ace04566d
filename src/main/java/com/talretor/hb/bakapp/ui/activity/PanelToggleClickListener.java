/*
 * Toggles the extra button panel. Only GONE counts as hidden, so an INVISIBLE panel becomes GONE
 * on the first click.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    final ChatActivity activity;
    PanelToggleClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		if (activity.hideButtonLayout.getVisibility() == View.GONE) {
			activity.hideButtonLayout.setVisibility(View.VISIBLE);
		} else {
			activity.hideButtonLayout.setVisibility(View.GONE);

		}
	}
}
