/*
 * Turns recorder amplitude readings into a level image on the chat screen's amplitude view, and
 * makes that view visible on any non-zero reading.
 */
package com.talretor.hb.bakapp.ui.activity;

import com.talretor.hb.bakapp.util.AmplitudeListener;

final class AmplitudeListenerImpl implements AmplitudeListener {
    final ChatActivity activity;
    AmplitudeListenerImpl(ChatActivity activity) { this.activity = activity; }

    public final void onAmplitudeChanged(int amplitude) {
	    int tag = 0;
	    if (amplitude != 0) {
	        ChatActivity.showAmplitude(activity);
	    }
	    // Readings from 0 to 500 alternate between images 0 and 1 by parity (300 gives 0, 301
	    // gives 1), 800 gives 2 and 1500 gives 3; a negative reading leaves tag at 0, which clears
	    // the background.
	    if (amplitude >= 0 && amplitude <= 500) {
	        if (amplitude % 2 == 0) {
	            tag = activity.amplitudeImages[0];
	        } else {
	            tag = activity.amplitudeImages[1];
	        }

        } else if (amplitude > 500 && amplitude <= 1000) {
            tag = activity.amplitudeImages[2];
        } else if (amplitude > 1000) {
            tag = activity.amplitudeImages[3];
        }

		activity.amplitudeImage.setBackgroundResource(tag);
	}
}
