/*
 * Base for rows that show the user's own avatar. After the time binding, it applies the
 * application's head drawable and a listener that ignores taps.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.ImageView;

import alvoVan.max.project.im.MaxApplication;

import java.util.HashMap;

abstract class OwnAvatarHolder extends MessageHolder {
	ImageView avatarView;

	private OwnAvatarHolder(ChatMessageAdapter adapter) {
		super(adapter, (byte) 0);
	}

	OwnAvatarHolder(ChatMessageAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	void bindData(HashMap<String, Object> message) {
		super.bindData(message);

		// When no head drawable is set, the avatar view's background is left unchanged.
		if (MaxApplication.getInstance().getMyHeadDrawable() != null) {
			this.avatarView.setBackgroundDrawable(MaxApplication.getInstance().getMyHeadDrawable());
		}

		this.avatarView.setOnClickListener(new EmptyClickListener(this));
	}
}
