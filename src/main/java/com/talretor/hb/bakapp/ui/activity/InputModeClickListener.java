/*
 * Switches the input bar between voice mode, with only the recorder button shown, and text mode,
 * with the edit box and send button. The mode button's icon is swapped to match.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.KeyboardUtils;

final class InputModeClickListener implements View.OnClickListener {
    final ChatActivity activity;
    InputModeClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		if (activity.recorderButton.getVisibility() == View.VISIBLE) {
			activity.recorderButton.setVisibility(View.GONE);

			activity.inputEditText.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.menuOneButton
					.setBackgroundResource(R.xml.sms_icon_back_selector);
			// Focus moves to the box so typing can start at once.
			activity.inputEditText.requestFocus();
		} else {
			activity.recorderButton.setVisibility(View.VISIBLE);

			activity.inputEditText.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.GONE);
			activity.menuOneButton
					.setBackgroundResource(R.xml.keyboard_btn_selector);
			// Leaving text mode also hides the keyboard and both pop-up panels, since they only
			// serve typing.
			KeyboardUtils.hideSoftInput(activity, activity.inputEditText);
			activity.smileyLayout.setVisibility(View.GONE);
				activity.hideButtonLayout.setVisibility(View.GONE);
		}
	}
}
