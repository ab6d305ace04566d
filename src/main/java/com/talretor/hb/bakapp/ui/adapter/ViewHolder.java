/*
 * Holds the image and marker button of one avatar row and is stored as the row's tag for reuse.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;

final class ViewHolder {
	ImageView image;
	Button button;
	final AvatarPickerAdapter adapter;
	ViewHolder(AvatarPickerAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
