/*
 * Caches a contact row's child views so ContactAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	
	final ContactAdapter adapter;
	
	ViewHolder(final ContactAdapter adapter){
		
		this.adapter = adapter;
		
	}
	
	public ImageView checkImage;
	public ImageView headImage;
	public TextView nameView;
	public TextView phoneView;
	public LinearLayout itemLayout;

}
