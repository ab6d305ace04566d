package com.talretor.hb.bakapp.util;

/**
 * A backup or restore job that runs on its own thread and can be asked to stop.
 */
public abstract class BackupHelper implements Runnable {

	/** Set by cancel(); the job checks it between contacts. */
	protected volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}
}
