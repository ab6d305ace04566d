/*
 * Holds the mutable record of one download, shared by the worker thread and the handler. Also
 * holds the message codes for Message.what, the status values and the intent extra keys used
 * across the package.
 */
package com.talretor.hb.bakapp.util.download;

public final class DownloadInfo {
    
    public final static int NOTIFY_PROGRESS_FLAG = 1010;
    public final static int NOTIFY_DOWNLOAD_FLAG = 1000;
    
    public final static int STATUS_START = 1;
    public final static int STATUS_SUCCESS = 3;
    public final static int STATUS_ERROR = 4;
    
    public final static String DOWNLOAD_URL = "DOWNLOAD_URL";
    
    public final static String APPNAME = "APPNAME";
    public String      url;
    public String      savePath;
    /**
     * Starts at 0, which matches none of the STATUS constants, so a task that never reported is
     * neither start, success nor error.
     */
    public int         status          = 0;
    public int         progress        = 0;
    public int         notificationId;
}
