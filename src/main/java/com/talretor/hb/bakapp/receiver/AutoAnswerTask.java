package com.talretor.hb.bakapp.receiver;

final class AutoAnswerTask implements Runnable {
	AutoAnswerTask(AutoAnswerReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		AutoAnswerReceiver.answerCall();
	}

	final AutoAnswerReceiver receiver;
}
