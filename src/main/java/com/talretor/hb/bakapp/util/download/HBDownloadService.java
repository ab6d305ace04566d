/*
 * Started service that takes a URL from an intent extra and runs each download on a new thread
 * through DownloadRunnable; it returns no binder. onCreate creates the NotificationManager and the
 * DownloadHandler that worker threads post to. The appName field is shared by all downloads and
 * read as the notification title, so a later start command changes the title used by downloads
 * still running.
 */
package com.talretor.hb.bakapp.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class HBDownloadService extends Service{
    String        appName;
    Handler       handler;
    NotificationManager notificationManager;

    /**
     * One Notification object serves every id. showStartNotification replaces it, and
     * updateProgressNotification changes whichever one was created last, so a start notification
     * must be shown before any update.
     */
    private Notification notification;
    protected static final StateListener EMPTY_CALLBACK = null;
    
    /**
     * Ids start at 0x800 and grow by one per download for the life of the process.
     */
    private static int notificationIdCounter = 0x800;
    public final synchronized int nextNotificationId() {
        return notificationIdCounter++;
    }
    public final void showStartNotification(String title, int notificationId){
        notification = new Notification(android.R.drawable.stat_sys_download, "开始下载", System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        CharSequence contentTitle = title;
        CharSequence contentText  = "准备下载，请稍后";
        Intent nullIntent = new Intent();
    	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, nullIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, contentIntent);
        notificationManager.notify(notificationId, notification);
    }
    
    public final void updateProgressNotification(String title, int notificationId, int progress){
        CharSequence contentTitle = title;
        // The text ends in the whole percent, so a progress of 45 shows "45%".
        CharSequence contentText = "下载应用中" + progress + "%";
        Intent nullIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, nullIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(getApplicationContext(), contentTitle, contentText, contentIntent);
		notificationManager.notify(notificationId, notification);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate() {
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Created in onCreate, which for a Service runs on the main thread. The forwarders rely on
        // this field being set before onStartCommand starts any worker.
        handler = new DownloadHandler(HBDownloadService.this);
    	super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download.
        if(intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        // This literal key has the same value as DownloadInfo.DOWNLOAD_URL, which DownloadManager
        // uses to send the URL.
        String downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
        String tempAppNameNew = intent.getStringExtra("appname");
        // Title precedence: the APPNAME extra if present, even when empty; otherwise a non-empty
        // "appname" extra; otherwise a fixed default.
        if(tempAppNameNew == null || tempAppNameNew.equals("")){
        	appName = "常用软件";
        }else{
        	appName = tempAppNameNew;
        }
        
        String appname = intent.getStringExtra(DownloadInfo.APPNAME);
        if(appname != null){
        	appName = intent.getStringExtra(DownloadInfo.APPNAME);
        }
        
        // Every valid URL gets a fresh thread. Duplicates are filtered only by DownloadManager
        // before the intent is sent.
        if(null != downloadUrl && !"".equals(downloadUrl)){
        	new Thread(new DownloadRunnable(this, downloadUrl)).start();
        }else{
        	Toast.makeText(getApplicationContext(), "下载链接未定义", Toast.LENGTH_LONG).show();
        }
       
        return super.onStartCommand(intent, flags, startId);
    }
}
