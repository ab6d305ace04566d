/*
 * Handles the in-call screen's buttons: decline, answer, speaker, opening the main screen during a
 * call, and microphone mute. Branches that change a toggle also change its button background to
 * match, then call into HBInCallActivity or its audio manager.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.util.ActivityNavigator;

final class InCallClickListener implements View.OnClickListener {
	final HBInCallActivity activity;

	InCallClickListener(HBInCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// The ringtone stops before hang-up. When voipCall is null, only the screen is finished.
		case R.id.declineCallButton:
			activity.stopRingtone();
			if (activity.voipCall != null) {
				activity.voipCall.hangUpAsync();
			}
			HBInCallActivity.finishCall(activity);
			break;
		case R.id.resiverCallButton:
			activity.stopRingtone();
			if (activity.voipCall != null) {
				activity.voipCall.checkAsync();
			}
			// A repeat index of -1 plays the vibration pattern once, with no loop.
			activity.vibrator.vibrate(activity.vibratePattern, -1);
			break;
		case R.id.handFree_layout:
			// audioModeHeld flips first, so its new value picks the branch: true turns on the
			// speaker, false restores the earlier audio mode.
			activity.audioModeHeld = !activity.audioModeHeld;
			if (activity.audioModeHeld) {
				activity.findViewById(R.id.handFree_btn)
						.setBackgroundResource(R.drawable.call_louder_sel);
				HBInCallActivity.enableSpeaker(activity);
			} else {
				activity.findViewById(R.id.handFree_btn)
						.setBackgroundResource(R.xml.call_louder_open_btn_selector);
				activity.restoreAudioMode();
			}
			break;
		case R.id.contact_layout:
			Bundle extra = new Bundle();
			extra.putString("COME_FROM", "WIDGET_CALL");
			extra.putString("FROM", "calling");
			ActivityNavigator.open(activity.appInstance,
					HBMainScreen.class, extra);
			break;
		case R.id.mute_layout:
			// The icon is picked from the mute state before the change, so an unmuted microphone
			// gets the muted icon and the next statement mutes it.
			if (!activity.audioManager.isMicrophoneMute()) {
				activity.findViewById(R.id.MuteButton)
						.setBackgroundResource(R.drawable.call_silence_sel);
			} else {
				activity.findViewById(R.id.MuteButton)
						.setBackgroundResource(R.xml.call_silence_open_btn_selector);
			}
			activity.audioManager.setMicrophoneMute(!activity.audioManager
					.isMicrophoneMute());
			break;
		}
	}
}
