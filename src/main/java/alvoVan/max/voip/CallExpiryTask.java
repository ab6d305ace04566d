/*
 * Timer callback that hangs up the service's call only if it is still outgoing when the timer
 * fires; calls in any other state are left alone.
 */
package alvoVan.max.voip;

import android.util.Log;

import java.util.TimerTask;

 final class CallExpiryTask extends TimerTask {
	    final VoipService voipService;

	    CallExpiryTask(VoipService voipService) {
	        this.voipService = voipService;
	    }

	    @Override
	    public final void run() {
	        if (this.voipService.callState == CallState.outgoing) {
	            this.voipService.hangupCall();
	            Log.v("ua.service", "call  expired, release the call...");
	        }
	    }
	}
