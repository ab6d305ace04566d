/*
 * Hides the smiley panel when clicked, leaving the keyboard and the extra button panel as they
 * are.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class PanelHideClickListener implements View.OnClickListener {
    final ChatActivity activity;
    PanelHideClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		activity.smileyLayout.setVisibility(View.GONE);
	}
}
