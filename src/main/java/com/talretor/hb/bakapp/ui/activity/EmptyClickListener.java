/*
 * A click listener that does nothing; it is set on the user's own avatar so that taps on it have
 * no effect.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	EmptyClickListener(final OwnAvatarHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
	}

	final OwnAvatarHolder holder;
}
