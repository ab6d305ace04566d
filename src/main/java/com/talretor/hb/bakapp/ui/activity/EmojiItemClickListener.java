/*
 * Inserts the tapped smiley, whose view tag holds its text code, at the input box's cursor after
 * SmileyManager turns that code into styled text.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.bakapp.util.SmileyManager;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    EmojiItemClickListener(ChatActivity activity) { this.activity = activity; }
    @SuppressWarnings("deprecation")
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each grid cell must carry a tag, or this line throws.
		String tag = view.getTag().toString();
		activity.inputEditText.getText().insert(
				activity.inputEditText.getSelectionStart(),
				SmileyManager.getInstance(activity).addSmileySpans(tag));

	}
}
