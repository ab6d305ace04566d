/*
 * Passes each progress report from the worker thread to the service's handler as a
 * NOTIFY_PROGRESS_FLAG message carrying the same DownloadInfo object, so notification updates run
 * on the handler's thread.
 */
package com.talretor.hb.bakapp.util.download;

import android.os.Message;

final class ProgressForwarder implements ProgressListener{
	final DownloadRunnable owner;
	ProgressForwarder(DownloadRunnable owner){
		this.owner = owner;
	}
	@Override
    public final void onProgress(DownloadInfo task) {
        Message msg = new Message();
        msg.what = DownloadInfo.NOTIFY_PROGRESS_FLAG;
        msg.obj = task;
        owner.service.handler.sendMessage(msg);
    }
}
