package com.talretor.hb.bakapp.util;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels of the screen.
 */
public final class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
