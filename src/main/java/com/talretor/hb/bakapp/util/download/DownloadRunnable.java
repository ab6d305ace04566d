/*
 * Runs as the body of the thread the service starts for each URL. It builds the shared
 * DownloadInfo, registers the URL as pending and shows the start notification. It then lets
 * DownloadTask probe the server and, unless the probe flagged an error, stream the file into the
 * external "download" directory. The two forwarders carry state and progress back to the service's
 * handler.
 */
package com.talretor.hb.bakapp.util.download;

import android.os.Environment;

import java.io.File;

final class DownloadRunnable implements Runnable{
	final HBDownloadService service;
	final String url;
	DownloadRunnable(HBDownloadService service, String url){
		this.service = service;
		this.url = url;
	}
	
	@Override
    public final void run() {
        DownloadInfo task = new DownloadInfo();
        task.url = url;
        // Each download gets its own id, so concurrent downloads show separate notifications.
        task.notificationId = service.nextNotificationId();
        DownloadManager.getInstance().addPendingUrl(url);
        try{
        	service.showStartNotification(service.appName, task.notificationId);
        	
            StateListener     stateListener = new StateForwarder(this);
            ProgressListener  progressListener = new ProgressForwarder(this);            
            
            service.getApplicationContext();
            File external = Environment.getExternalStorageDirectory();
            File local = new File(external, "/download/");
            DownloadTask      downloadTask = new DownloadTask(local, stateListener, progressListener, task);
            // The DownloadTask constructor has already reported an error through the state
            // listener. Skipping download here avoids a second report and avoids using a savePath
            // that was never set.
            if(task.status != DownloadInfo.STATUS_ERROR){
            	downloadTask.download();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }	
}
