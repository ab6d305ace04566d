package com.talretor.hb.bakapp.ui.view;

import android.view.animation.Animation;

/**
 * Listener of the keypad's slide animation; nothing follows the animation.
 */
final class SlideShowListener implements Animation.AnimationListener {
	final MaxMainBottom bottom;

	SlideShowListener(MaxMainBottom bottom) {
		this.bottom = bottom;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}
}
