/*
 * DownloadTask calls this after storing a new whole percent in task.progress.
 */
package com.talretor.hb.bakapp.util.download;

public interface ProgressListener {
    public void onProgress(DownloadInfo task);
}
