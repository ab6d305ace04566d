package com.talretor.hb.bakapp.util;

import java.io.File;

/**
 * Uploads a recorded voice file and hands the file's url on the server to the callback.
 */
public class UploadThread extends Thread {
	private final UploadCallback callback;
	private final File file;
	private final String url;

	public UploadThread(UploadCallback callback, File file, String url) {
		this.callback = callback;
		this.file = file;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onUploaded(HttpUtil.postFile(url, file));
	}
}
