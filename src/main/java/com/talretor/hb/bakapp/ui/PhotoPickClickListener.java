/*
 * Handles the photo dialog's two choices: pick an image with GET_CONTENT under request 105, or
 * capture one with the camera under request 104. The dialog closes only after its request has
 * started. Before either, the handbb folder on external storage is created if it does not exist.
 */
package com.talretor.hb.bakapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ImageIntentUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import java.io.File;

final class PhotoPickClickListener implements View.OnClickListener {
    final PersonalScreen screen;

    PhotoPickClickListener(PersonalScreen screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/handbb").toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        switch (v.getId()) {
        case R.id.localPhoto:
            try {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                screen.startActivityForResult(intent, 105);
                PersonalScreen.hidePhotoDialog(screen);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                new MessageToast(screen.context, "\u6ca1\u6709\u627e\u5230\u7167\u7247");
            }
            break;
        case R.id.take_photo:
            // The camera action is checked before starting, whereas the gallery path relies on
            // catching ActivityNotFoundException.
            if (ImageIntentUtil.isActionAvailable(screen.context, "android.media.action.IMAGE_CAPTURE")) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The output URI is kept in cameraUri because, with an output extra, the camera
                // writes the photo to that file and the result may not carry it back.
                screen.cameraUri = Uri.fromFile(ImageIntentUtil.createImageFile());
                intent.putExtra("output", screen.cameraUri);
                screen.startActivityForResult(intent, 104);
                PersonalScreen.hidePhotoDialog(screen);
            } else {
                new MessageToast(screen.context, "\u6ca1\u6709\u627e\u5230\u76f8\u673a\uff0c\u4e0d\u80fd\u62cd\u7167");
            }
            break;
        default:
            break;
        }
    }
}
