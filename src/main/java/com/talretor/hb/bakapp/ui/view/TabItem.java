package com.talretor.hb.bakapp.ui.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * One tab of the bottom bar: its layout, the frame holding its icon, and the
 * icon drawn when it is not and when it is selected.
 */
final class TabItem {
	final MaxMainBottom bottom;
	FrameLayout iconLayout;
	LinearLayout tabLayout;
	int normalIcon;
	int selectedIcon;

	TabItem(MaxMainBottom bottom) {
		this.bottom = bottom;
	}
}
