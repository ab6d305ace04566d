/*
 * Turns auto-answer off; CallRouter posts it 15 seconds after turning auto-answer on.
 */
package com.talretor.hb.bakapp.util;

import com.talretor.hb.bakapp.receiver.AutoAnswerReceiver;

final class ResetAutoAnswerTask implements Runnable {
	@Override
	public final void run() {
		AutoAnswerReceiver.autoAnswer = false;
	}
}
