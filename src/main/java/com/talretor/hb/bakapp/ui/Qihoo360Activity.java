/*
 * Full-screen prompt whose two buttons share one InstallSkipClickListener. installOrDownload looks
 * for the apk in the download folder of external storage, checks the archive's package name
 * against AppConfig.QIHOO_PACKAGE_NAME, requires a version name, and deletes a file that fails
 * these checks. It then starts a DownloadManager download when no file remains, or otherwise hands
 * the file to the package installer. The back key finishes the screen.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.AppConfig;
import com.talretor.hb.bakapp.util.download.DownloadManager;

import java.io.File;

public class Qihoo360Activity extends Activity {

	Context context;
	private View.OnClickListener clickListener = new InstallSkipClickListener(this);

	// Installs the downloaded apk; a missing or invalid file is deleted and downloaded again.
	static void installOrDownload(Qihoo360Activity activity) {
		// The file name is the URL's last path segment; for example, a URL ending in /x/app.apk
		// maps to download/app.apk. isApkDownloaded holds its own copy of the URL, so both copies
		// must stay identical.
		String url = "http://hot.m.shouji.360tpcdn.com/141203/d78e4fb5f17411a8dd8a02860cdbee71/com.qihoo.appstore_120000015.apk";
		boolean valid = true;
		if (isApkDownloaded()) {
			String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/download/" + url.substring(url.lastIndexOf("/") + 1);
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(fileString, 1);
			// A file the package manager cannot parse, a different package name, or a missing
			// version name all mark the file invalid.
			if (packageArchiveInfo != null) {
				ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
				packageManager.getApplicationLabel(applicationInfo).toString();
				String packageName = applicationInfo.packageName;
				String versionName = packageArchiveInfo.versionName;
				if (packageName == null || !packageName.equals(AppConfig.QIHOO_PACKAGE_NAME)
						|| versionName == null) {
					valid = false;
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		// Deleting an invalid file makes the next isApkDownloaded call return false, so the apk is
		// downloaded again instead of installed.
		if (!valid) {
			String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/download/" + url.substring(url.lastIndexOf("/") + 1);
			File file = new File(fileString);
			if (file.exists()) {
				file.delete();
			}
		}
		if (!isApkDownloaded()) {
			Log.e("Qihoo", "正在下载360");
			DownloadManager.getInstance().startDownload(activity.context, url);
		} else {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/download/" + url.substring(url.lastIndexOf("/") + 1);
			intent.setDataAndType(Uri.parse("file://" + fileString),
					"application/vnd.android.package-archive");
			activity.context.startActivity(intent);
		}
	}

	/**
	 * Checks only that the file exists, not that it is complete or valid.
	 */
	static boolean isApkDownloaded() {
		String url = "http://hot.m.shouji.360tpcdn.com/141203/d78e4fb5f17411a8dd8a02860cdbee71/com.qihoo.appstore_120000015.apk";
		String fileString = Environment.getExternalStorageDirectory().getAbsolutePath()
				+"/download/"+ url.substring(url.lastIndexOf("/") + 1);
		return  new File(fileString).exists();
	}
	public final void close()
	  {
	    finish();
	  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_qihoo360);
		context = this;
		Button button1 = (Button) findViewById(R.id.lijianzhuang);
		button1.setOnClickListener(clickListener);
		TextView button2 = (TextView) findViewById(R.id.tiaoguo);
		button2.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen and is consumed; held-down repeats and
		// every other key return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			close();
			return true;
		}
		return false;
	}

}
