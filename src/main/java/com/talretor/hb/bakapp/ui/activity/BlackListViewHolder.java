/*
 * Caches the child views of one blacklist row plus the selected flag that
 * BlackListItemClickListener toggles.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 布局状态
 * 
 */
final class BlackListViewHolder {

	BlackListViewHolder(BlackListAdapter blackListAdapter) {
		this.adapter = blackListAdapter;
	}
	
	TextView nameText;
	
	TextView accountText;
	
	boolean selected;
	
	ImageView portraitView;
	
	ImageView selectView;
	
	View itemLayout;
	
	final BlackListAdapter adapter;
}
