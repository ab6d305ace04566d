/*
 * DownloadTask calls this after setting task.status to STATUS_ERROR or STATUS_SUCCESS.
 */
package com.talretor.hb.bakapp.util.download;

public interface StateListener {
    public void onStateChanged(DownloadInfo task);
}
