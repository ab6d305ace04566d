package com.talretor.hb.bakapp.receiver;

final class AutoAnswerCheckTask implements Runnable {
	AutoAnswerCheckTask(AutoAnswerReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		if( AutoAnswerReceiver.isAutoAnswerEnabled(receiver) )
 {
			if( AutoAnswerReceiver.pendingAnswer )
 {
				AutoAnswerReceiver.pendingAnswer = false;
				AutoAnswerReceiver.startAnswer(receiver);
			}
		}
	}

	final AutoAnswerReceiver receiver;
}
