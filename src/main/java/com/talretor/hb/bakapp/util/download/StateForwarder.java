/*
 * Posts each state change to the service's handler as a NOTIFY_DOWNLOAD_FLAG message carrying the
 * shared DownloadInfo. DownloadHandler then reads task.status to cancel the notification, update
 * the manager's lists or open the installer.
 */
package com.talretor.hb.bakapp.util.download;

import android.os.Message;

final class StateForwarder implements StateListener{
	final DownloadRunnable owner;
	StateForwarder(DownloadRunnable owner){
		this.owner = owner;
	}

	@Override
    public final void onStateChanged(DownloadInfo task) {
        Message msg = new Message();
        
        msg.what = DownloadInfo.NOTIFY_DOWNLOAD_FLAG;
        msg.obj = task;
        
        owner.service.handler.sendMessage(msg);
    }
}
