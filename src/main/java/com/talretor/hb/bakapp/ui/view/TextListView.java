package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical list of text paragraphs (explanations, usage notes): setItems then refresh shows one
 * TextView per item, in the text size and colour set before.
 */
public class TextListView extends LinearLayout {

	private String[] items = new String[0];
	private float textSize = 14;
	private int textColor = 0xff727272;

	public TextListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TextListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** In sp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
	}

	public void setContents(String[] contents) {
		setItems(contents);
	}

	/** Shows the items, replacing what was shown before. */
	public void refresh() {
		removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		for (String item : items) {
			TextView text = new TextView(getContext());
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			text.setTextColor(textColor);
			text.setPadding(0, padding, 0, padding);
			text.setText(item);
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void show() {
		refresh();
	}
}
