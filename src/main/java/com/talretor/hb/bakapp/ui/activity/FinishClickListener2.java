package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

/**
 * Closes the chat screen.
 */
final class FinishClickListener2 implements View.OnClickListener {
    final ChatActivity activity;
    FinishClickListener2(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		activity.finish();
	}
}
