/*
 * Process-wide singleton that tracks URLs in two lists, pending and completed. startDownload
 * checks storage, refuses a URL that is already pending and caps the pending list at five, then
 * starts HBDownloadService with the URL. The URL is added to pending by the worker thread itself.
 * DownloadHandler later moves it to completed or removes it. List changes are synchronized on the
 * single instance.
 */
package com.talretor.hb.bakapp.util.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class DownloadManager {
	private static DownloadManager instance;
	/**
	 * The lists are static but assigned in the private constructor, so they exist only after
	 * getInstance has run once.
	 */
	private static List<String> listurl;
	private static List<String> listCompleteUrl;
	
	String appName;
	
	private DownloadManager(){
		listurl = new ArrayList<String>();
		listCompleteUrl = new ArrayList<String>();
	}
	
	public static DownloadManager getInstance(){
		if(instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}
	
	private synchronized boolean removeCompleted(String url){
        for(int i=0; i<listCompleteUrl.size(); i++){
            if(listCompleteUrl.get(i).equals(url)){
                listCompleteUrl.remove(i);
                return true;
            }
        }
        return false;
    }
    
    public synchronized void startDownload(Context context, String url){
        Context appContext = context.getApplicationContext();
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(appContext, "检测不到sd卡，不能下载安装应用。", Toast.LENGTH_LONG).show();
            return;
        }
        
        
        boolean isExist = false;
        for(int i=0; i<listurl.size(); i++){
            if(listurl.get(i).equals(url)){
            	isExist = true;
                break;
            }
        }
        if(isExist){
        	Toast.makeText(appContext, "正在下载中，请稍后", Toast.LENGTH_LONG).show();
            return;
        }
        
        // At most five URLs may be pending; the sixth request gets a toast and returns.
        if(listurl.size() >= 5){
        	Toast.makeText(appContext, "下载队列已满，请稍后再试", Toast.LENGTH_LONG).show();
            return;
        }
        
        // A URL that finished earlier may be downloaded again. Its completed entry is removed
        // first so it is not listed as both completed and pending.
        for(int i=0; i<listCompleteUrl.size(); i++){
            if(listCompleteUrl.get(i).equals(url)){
            	isExist = true;
                break;
            }
        }
        if(isExist){
            removeCompleted(url);
        }
        
        try{
            Intent updateIntent = new Intent(appContext, HBDownloadService.class);
            updateIntent.putExtra(DownloadInfo.DOWNLOAD_URL, url);
            // appName is set only by the three-argument overload and is cleared after each start.
            // A two-argument call therefore sends no "appname" extra, and the service falls back
            // to its default title.
            if(appName != null && appName.length() > 0){
            	updateIntent.putExtra("appname", appName);
            }
            appContext.startService(updateIntent);
            appName = "";
            Toast.makeText(appContext, "已加入下载队列", Toast.LENGTH_LONG).show();
        }catch(Exception ex){
        	ex.printStackTrace();
        }

    }
    
    
    
    /**
     * Stores the title on the shared instance, then delegates to the two-argument startDownload,
     * which consumes it.
     */
    public void startDownload(Context context, String url, String appName){
    	this.appName = appName;
    	startDownload(context,url);
    }

    /**
     * Returns false when the URL is already pending, so repeated adds keep a single entry.
     */
    public synchronized boolean addPendingUrl(String url){
        if(listurl.contains(url)) return false;
        listurl.add(url);
        return true;
    }
    
    public synchronized boolean removePendingUrl(String url){
        if(!listurl.contains(url)) return false;
        listurl.remove(url);
        return true;
    }
    
    /**
     * Only a pending URL can be moved; for any other URL it returns false and both lists stay
     * unchanged.
     */
    public synchronized boolean markCompleted(String url){
        if(!listurl.contains(url)) return false;
        listurl.remove(url);
        listCompleteUrl.add(url);
        return true;
    }    
}
