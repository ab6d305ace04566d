/*
 * Base for chat rows that show the other party's avatar. After the shared time binding, it picks
 * an avatar drawable and installs AvatarClickListener on the avatar.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;

import alvoVan.max.project.im.MaxApplication;

import java.util.HashMap;

abstract class FriendAvatarHolder extends MessageHolder {
	ImageView avatarView;

	FriendAvatarHolder(ChatMessageAdapter adapter) {
		super(adapter, (byte) 0);
	}

	FriendAvatarHolder(ChatMessageAdapter adapter, byte unused) {
		this(adapter);
	}

	@Override
	void bindData(HashMap<String, Object> message) {
		super.bindData(message);

		Drawable friendIcon = null;

		// The contact's remark is the key into DrawableManager; a null or empty remark skips the
		// lookup, and the default head is shown.
		if (this.adapter.activity.contact != null
				&& this.adapter.activity.contact.remark != null
				&& !this.adapter.activity.contact.remark.equals("")) {
			DrawableManager drawableManager = DrawableManager
					.getInstance();
			Drawable drawa = drawableManager
					.getDrawable(this.adapter.activity.contact.remark);
			friendIcon = drawa;
		}

		if (friendIcon != null) {
			this.avatarView.setBackgroundDrawable(friendIcon);
		} else {
			this.avatarView.setBackgroundResource(MaxApplication.getInstance()
					.getDefaultHeadResId());
		}

		// Checked last, so the fixed icon overrides any contact or default avatar for this chatId.
		if (this.adapter.activity.chatId.equals("00000000")) {

			this.avatarView
					.setBackgroundResource(R.drawable.icon_sweet_head);
		}

		this.avatarView.setOnClickListener(new AvatarClickListener(this));
	}
}
