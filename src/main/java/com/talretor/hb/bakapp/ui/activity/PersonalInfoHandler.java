/*
 * Applies two background results to PersonalInfoActivity. Message 5856 carries a
 * UserContactRequest whose QQ number is stored in activity.photoPath and shown in qqText, or
 * replaced by a prompt when empty. Message 4752 carries a DownloadRequest: on success its local
 * file is cached by DrawableManager under a non-empty file name, and on failure its message is
 * toasted.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.DownloadRequest;
import alvoVan.max.request2.UserContactRequest;

final class PersonalInfoHandler extends Handler {

	PersonalInfoHandler(PersonalInfoActivity personalInfoActivity) {
		this.activity = personalInfoActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 5856:
			UserContactRequest userContactRequest = (UserContactRequest) message.obj;
			activity.photoPath = userContactRequest.getQq();
			// TextUtils.isEmpty treats null and "" alike, so a missing number shows the prompt in
			// blue, while a set number is shown in gray #888888.
			if (TextUtils.isEmpty(activity.photoPath)) {
				activity.qqText.setText("添加QQ号码，账号更安全");
				activity.qqText.setTextColor(activity.getResources().getColor(
						R.color.blue));
			} else {
				activity.qqText.setText(activity.photoPath);
				activity.qqText.setTextColor(Color.parseColor("#888888"));
			}
			break;
		// The default label sits before case 4752, but switch matching is by value, so 4752 still
		// reaches its own case; as the last case it needs no break.
		default:
			break;
		case 4752:
			DownloadRequest downloadRequest = (DownloadRequest) message.obj;
			if (downloadRequest.isSuccess()) {
				String fileName = downloadRequest.getFileName();
				if (fileName != null && !"".equals(fileName)){
					DrawableManager.getInstance().cacheFile(
							downloadRequest.getLocalFile(), fileName);
				}
			} else {
				new MessageToast(activity.context,
						downloadRequest.getMessage());
			}
		}
	}

	final PersonalInfoActivity activity;
}
