/*
 * Handles the three buttons of PersonalInfoActivity's photo dialog. The default photo opens
 * HBUpdateBg for request 107, the local photo opens an image content picker for request 105, and
 * take photo starts the camera for request 104. requestMode 17 requires mounted external storage,
 * and for the camera it writes to a fixed temp.jpg under handbb/images. Other modes write the
 * camera shot to a file from ImageIntentUtil.createImageFile and keep its Uri in cameraUri.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ImageIntentUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import java.io.File;

final class PersonalInfoPhotoClickListener implements View.OnClickListener {

	PersonalInfoPhotoClickListener(
			PersonalInfoActivity personalInfoActivity) {
		this.activity = personalInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.defaultPhoto:
			Bundle bundle = new Bundle();
			bundle.putString("title", "修改背景图");
			Intent intent = new Intent(activity.context, HBUpdateBg.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 107);
			PersonalInfoActivity.dismissPhotoDialog(activity);
			break;
		case R.id.localPhoto:
			try {
				PersonalInfoActivity.dismissPhotoDialog(activity);
				// outputUri is reset before each pick, so within this class it is non-null only
				// after a mode-17 camera launch.
				activity.outputUri = null;
				// Only mode 17 needs mounted storage; when it is not mounted a toast is shown and
				// no picker opens.
				if (activity.requestMode == 17) {
					if (!Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						new MessageToast(activity.context, "请您先插入内存卡");
						return;
					}
				}
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("image/*");
				activity.startActivityForResult(pickIntent, 105);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				new MessageToast(activity.context, "没有找到照片");
			}
			break;
		case R.id.take_photo:
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Availability is checked first so startActivityForResult is never reached without a
			// camera app.
			if (ImageIntentUtil.isActionAvailable(activity.context,
					MediaStore.ACTION_IMAGE_CAPTURE)) {
				activity.outputUri = null;
				if (activity.requestMode == 17) {
					if (!Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						new MessageToast(activity.context, "请您先插入内存卡");
						return;
					}
					activity.outputUri = Uri.parse("file://"
							+ Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/handbb/images/temp.jpg");
					// "output" is the MediaStore.EXTRA_OUTPUT key, asking the camera to write the
					// full image to this Uri.
					imageCaptureIntent.putExtra("output", activity.outputUri);
				} else {
					File dir = ImageIntentUtil.createImageFile();
					activity.cameraUri = Uri.fromFile(dir);
					imageCaptureIntent.putExtra("output", activity.cameraUri);
				}
				activity.startActivityForResult(imageCaptureIntent, 104);
				// The dialog is dismissed only after the camera launches; on the unavailable and
				// unmounted paths it stays open.
				PersonalInfoActivity.dismissPhotoDialog(activity);
			} else {
				new MessageToast(activity.context, "没有找到相机，不能拍照");
			}
			break;
		}
	}

	final PersonalInfoActivity activity;
}
