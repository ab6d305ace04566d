/*
 * Closes the chat screen by finishing its activity when the bound view is clicked.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class ChatFinishClickListener implements View.OnClickListener {
    final ChatActivity activity;
    ChatFinishClickListener(ChatActivity activity) { this.activity = activity; }
 
    public final void onClick(View v) {
		activity.finish();
	}
}
