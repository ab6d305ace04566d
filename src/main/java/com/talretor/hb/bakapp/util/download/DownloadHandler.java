/*
 * Runs on the thread that created it and turns messages posted by the download worker threads into
 * notification and bookkeeping changes. Progress messages refresh the running notification. A
 * start state shows it at 0%. An error cancels it and drops the URL from the pending list. A
 * success at 100% cancels it, marks the URL completed and opens the package installer for the
 * saved file. Because the workers only post messages, every call on the notification manager and
 * startActivity happens here.
 */
package com.talretor.hb.bakapp.util.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends  Handler{
	final HBDownloadService service;
	DownloadHandler(HBDownloadService service){
		super();		
		this.service = service;
	}
	
	@Override
    public final void handleMessage(Message msg){
        switch(msg.what){
            case DownloadInfo.NOTIFY_PROGRESS_FLAG:
                // Both fields are read when the message is handled, not when it is posted, because
                // msg.obj is the same DownloadInfo object that the worker keeps changing.
                service.updateProgressNotification(service.appName, ((DownloadInfo)msg.obj).notificationId, ((DownloadInfo)msg.obj).progress);
                break;
                
            case DownloadInfo.NOTIFY_DOWNLOAD_FLAG:
            	DownloadInfo task = (DownloadInfo)msg.obj;
            	switch(task.status){
            		case DownloadInfo.STATUS_START:
            			service.updateProgressNotification(service.appName, task.notificationId, 0);
            		break;
        			case DownloadInfo.STATUS_ERROR:
        				service.notificationManager.cancel(task.notificationId);
        				// After the toast the URL is removed from the pending list so that a later
        				// startDownload for it is not refused as already running.
        				Toast.makeText(service.getApplicationContext(), "网络连接失败，下载中断", Toast.LENGTH_LONG).show();
        				DownloadManager.getInstance().removePendingUrl(task.url);
        				break;
        			case DownloadInfo.STATUS_SUCCESS:
            			service.notificationManager.cancel(task.notificationId);
            			// A success with progress below 100 counts as incomplete. For example,
            			// when the server sends no length (-1), DownloadTask never raises progress
            			// above 0, so this branch only removes the pending URL.
            			if(task.progress == 100){
            				DownloadManager.getInstance().markCompleted(task.url);
            				String name = task.savePath.substring(task.savePath.lastIndexOf("/") + 1);
                            Intent intent = new Intent(Intent.ACTION_VIEW);   
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The installer path is rebuilt from external storage, "/download/"
                            // and the name after the last '/' of savePath, which is the same
                            // directory DownloadRunnable gives DownloadTask.
                            String store = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + name;
                            intent.setDataAndType(Uri.parse("file://"+ store), "application/vnd.android.package-archive");   
                            // Starting an activity from a Service context needs the
                            // FLAG_ACTIVITY_NEW_TASK set above.
                            service.startActivity(intent);
            			}else{
            				DownloadManager.getInstance().removePendingUrl(task.url);	
            			}		
        			break;
            	}
            	break;
           }
    }
}
