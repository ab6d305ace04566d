/*
 * On click, closes the update dialog first, then downloads from the URL in the app's update info,
 * labelled with the app_name string resource.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.download.DownloadManager;

final class DownloadClickListener implements View.OnClickListener {
	final HBMainScreen screen;

	DownloadClickListener(HBMainScreen home) {
		this.screen = home;
	}

	@Override
	public final void onClick(View view) {
		screen.updateDialog.dismiss();
		DownloadManager.getInstance().startDownload(HBMainScreen.context,
				HBMainScreen.appInstance.getUpdateInfo().getDownloadUrl(),
				screen.getResources().getString(R.string.app_name));
	}
}
