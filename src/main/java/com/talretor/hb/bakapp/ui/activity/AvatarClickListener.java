/*
 * Handles taps on a friend's avatar in a chat row. Unless the activity's chatId is "00000000", it
 * opens MaxContactDetail with the activity's current contact, or shows a toast when no contact is
 * set.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.MessageToast;

final class AvatarClickListener implements View.OnClickListener {

	AvatarClickListener(final FriendAvatarHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// For this chatId a tap does nothing at all, and FriendAvatarHolder also gives that chat a
		// fixed avatar.
		if (!this.holder.adapter.activity.chatId
				.equals("00000000")) {
			if (this.holder.adapter.activity.contact != null) {
				Bundle extras = new Bundle();
				extras.putSerializable("contact",
						this.holder.adapter.activity.contact);
				extras.putInt("from", 32);
				ActivityNavigator.startActivity(
						this.holder.adapter.activity.activityContext,
						MaxContactDetail.class, extras);
			} else {
				new MessageToast(
						this.holder.adapter.activity.activityContext, "陌生的用户");
			}
		}
	}

	final FriendAvatarHolder holder;
}
