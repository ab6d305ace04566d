package com.talretor.hb.bakapp.receiver;

// 回拨等待超时：不再自动接听
final class ClearPendingTask implements Runnable {
	@Override
	public final void run() {
		AutoAnswerReceiver.callBackPending = false;
	}
}
