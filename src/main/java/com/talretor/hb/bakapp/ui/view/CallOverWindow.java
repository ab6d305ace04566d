/*
 * Shows and removes one overlay view pinned to the top of the screen through the WindowManager.
 * Static fields hold the current view so that a later hide can remove it. show inflates the
 * layout, places it just below the status bar, and wires its close area to CloseClickListener,
 * which calls hide. hide removes the view and clears the reference, so a second call finds nothing
 * and does nothing.
 */
package com.talretor.hb.bakapp.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talretor.hb.bakapp.R;

public final class CallOverWindow {

	private static WindowManager wm = null;
	private static WindowManager.LayoutParams wmParams = null;
	private static View mView = null;
	private static RelativeLayout closeLayout = null;
	private static Context mContext = null;

	/**
	 * Any exception from removeView is printed and swallowed. When that happens, mView is not
	 * cleared.
	 */
	public static void hide() {
		try {
			if (mView != null) {
				wm.removeView(mView);
				mView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void show(final Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mView = inflater.inflate(R.layout.call_over_layout, null);
		if (mView != null) {
			wm = (WindowManager) mContext.getSystemService("window");
			wmParams = new WindowManager.LayoutParams();
			wmParams.type = 2010;
			wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.x = 0;
			// The vertical offset equals the status bar height from getStatusBarHeight. That
			// height is 0 when the reflective lookup fails, which puts the overlay at the very
			// top.
			wmParams.y = getStatusBarHeight(mContext);
			wmParams.format = 1;
			wmParams.gravity = Gravity.TOP;
			wmParams.flags = 7274792;
			wmParams.screenOrientation = 1;
			wm.addView(mView, wmParams);
		} else {
			mView = inflater.inflate(R.layout.call_over_layout, null);
		}
		// The close area is looked up on whichever view mView holds after the branch above, and
		// every show call attaches a new listener to it.
		closeLayout = (RelativeLayout) mView
				.findViewById(R.id.rl_call_show_close);
		closeLayout.setOnClickListener(new CloseClickListener());
	}

	// Reads the system status bar height through the internal dimen resource
	private static int getStatusBarHeight(Context context) {
		int height = 0;
		try {
			// Any failure in loading the class, creating the instance, reading the field or
			// resolving the resource is caught, and the method then returns 0.
			Class dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			int resId = Integer.parseInt(dimenClass.getField("status_bar_height")
					.get(dimen).toString());
			height = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}
}
