/*
 * Switches to text input, then toggles the smiley panel. Opening the panel hides the soft keyboard
 * so the two are not shown together.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.KeyboardUtils;

final class EmojiPanelClickListener implements View.OnClickListener {
    final ChatActivity activity;
    EmojiPanelClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
	ChatActivity.switchToTextInput(activity);
	if (activity.smileyLayout.isShown()) {
	    activity.smileyLayout.setVisibility(View.GONE);
	} else {
	    KeyboardUtils.hideSoftInput(activity, activity.inputEditText);
	    activity.smileyLayout.setVisibility(View.VISIBLE);
	}

	}
}
