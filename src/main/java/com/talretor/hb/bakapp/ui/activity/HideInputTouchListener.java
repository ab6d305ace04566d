/*
 * On the first touch of a gesture, hides the soft keyboard, the smiley panel and the extra button
 * panel.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talretor.hb.bakapp.util.KeyboardUtils;

final class HideInputTouchListener implements View.OnTouchListener {
    final ChatActivity activity;
    HideInputTouchListener(ChatActivity activity) { this.activity = activity; }

    public final boolean onTouch(View v, MotionEvent event) {
			Log.i("sss", "ontouch");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				KeyboardUtils.hideSoftInput(activity, activity.inputEditText);
					activity.smileyLayout.setVisibility(View.GONE);
					activity.hideButtonLayout.setVisibility(View.GONE);

			}
			// Returning false leaves the event to the view, so its scrolling and clicks still
			// work.
			return false;



	}
}
