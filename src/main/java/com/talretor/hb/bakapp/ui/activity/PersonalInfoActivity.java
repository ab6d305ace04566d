/*
 * Runs the personal-info screen, with rows for avatar, nickname, QQ and background, and handles
 * picking and cropping an image to replace the avatar or the background. Row clicks go to
 * layoutClickListener, dialog choices go to dialogClickListener, and server replies go to handler.
 * The static helpers take the activity as an argument so those helper objects can open and close
 * its two dialogs. The requestMode field picks the crop shape in createCropIntent and the branch
 * taken in onActivityResult, so it must be set before a pick or crop is launched.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.ImageIntentUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.DownloadRequest;
import alvoVan.max.request2.UserContactRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息页面
 */
public class PersonalInfoActivity extends Activity {
    private RelativeLayout rlHeadLayout;
    private RelativeLayout rlNickNameLayout;
    private RelativeLayout rlQqLayout;
    private RelativeLayout rlBgLayout;
    private ImageView headImage;
    Context context;
    private TextView nickNameText;
    TextView qqText;

    Dialog headPortraitDialog;
    Dialog bgDialog;
    String photoPath;
    int requestMode;

    Uri cameraUri;

    /**
     * Builds the avatar dialog on first use and reuses it afterwards. It reads activity.context,
     * so it must only run after onCreate has set that field.
     */
    static void showHeadPortraitDialog(PersonalInfoActivity activity) {
        if (activity.headPortraitDialog == null) {
            activity.headPortraitDialog = new Dialog(activity.context, R.style.MyDialog);
            activity.headPortraitDialog.setContentView(R.layout.dialog_head_portrait);
            ((TextView) activity.headPortraitDialog.findViewById(R.id.take_photo))
                    .setOnClickListener(activity.dialogClickListener);
            ((TextView) activity.headPortraitDialog.findViewById(R.id.localPhoto))
                    .setOnClickListener(activity.dialogClickListener);
            activity.headPortraitDialog.setCancelable(true);
            // The back key closes the dialog, but a tap outside it does not.
            activity.headPortraitDialog.setCanceledOnTouchOutside(false);
        }
        activity.headPortraitDialog.show();
    }

    /**
     * Uses the same build-once pattern as the avatar dialog, with a third defaultPhoto choice that
     * goes to the same shared listener.
     */
    static void showBgDialog(PersonalInfoActivity activity) {
        if (activity.bgDialog == null) {
            activity.bgDialog = new Dialog(activity.context, R.style.MyDialog);
            activity.bgDialog.setContentView(R.layout.dialog_bg);
            ((TextView) activity.bgDialog.findViewById(R.id.take_photo))
                    .setOnClickListener(activity.dialogClickListener);
            ((TextView) activity.bgDialog.findViewById(R.id.localPhoto))
                    .setOnClickListener(activity.dialogClickListener);
            ((TextView) activity.bgDialog.findViewById(R.id.defaultPhoto))
                    .setOnClickListener(activity.dialogClickListener);
            activity.bgDialog.setCancelable(true);
            activity.bgDialog.setCanceledOnTouchOutside(false);
        }
        activity.bgDialog.show();
    }

    // 17: background dialog, 16: head portrait dialog
    static void dismissPhotoDialog(PersonalInfoActivity activity) {
        // Only the dialog that matches requestMode is dismissed, and any other value does nothing.
        // The matching dialog must already have been built by its show method.
        if (activity.requestMode == 17) {
            activity.bgDialog.dismiss();
        } else if (activity.requestMode == 16) {
            activity.headPortraitDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on every back press, whether or not anything was
        // changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The dialog helpers and createCropIntent read context, so it must be set before any click
        // can reach them.
        context = this;

        ((TextView) this.findViewById(R.id.tv_title)).setText("个人信息");
        LinearLayout returnBtn = (LinearLayout) this.findViewById(R.id.title_bar_left_layout);
        returnBtn.setOnClickListener(layoutClickListener);

        headImage = (ImageView) findViewById(R.id.headImg);
        nickNameText = (TextView) findViewById(R.id.nickName);
        qqText = (TextView) findViewById(R.id.qqText);
        // The nickname from the "nick" extra is shown only if it is non-empty, and onResume
        // overwrites it right after.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("nick")) {
            String str = bundle.getString("nick");
            if (!TextUtils.isEmpty(str)) {
                nickNameText.setText(str);
            }
        }
        rlHeadLayout = (RelativeLayout) this.findViewById(R.id.head_layout);
        rlHeadLayout.setOnClickListener(layoutClickListener);
        rlNickNameLayout = (RelativeLayout) this.findViewById(R.id.nick_name_layout);
        rlNickNameLayout.setOnClickListener(layoutClickListener);
        rlQqLayout = (RelativeLayout) this.findViewById(R.id.qq_layout);
        rlQqLayout.setOnClickListener(layoutClickListener);
        rlBgLayout = (RelativeLayout) this.findViewById(R.id.bg_layout);
        rlBgLayout.setOnClickListener(layoutClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsAvatarRefresh starts true and is set true again after each avatar crop. It is
        // cleared only once a drawable is found, so a resume with no stored avatar retries on the
        // next resume.
        if (needsAvatarRefresh) {
            Drawable drawable = MaxApplication.getInstance().getAvatarDrawable();
            if (drawable != null) {
                // The cast expects the stored drawable to be a BitmapDrawable, which is what the
                // avatar crop branch stores.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bit = bd.getBitmap();
                bit = RoundBitmapMaker.roundBitmap(bit);
                bd = new BitmapDrawable(getResources(), bit);
                headImage.setImageDrawable(bd);
                needsAvatarRefresh = false;
            }
        }
        // The displayed nickname is taken from ServerConfig.getEmail(). A null or empty value
        // shows the placeholder text instead.
        String nickname = ServerConfig.getEmail();
        if (nickname != null && !"".equals(nickname)) {
            nickNameText.setText(nickname);
        } else {
            nickNameText.setText("未设昵称");
        }
        // Every resume starts a UserContactRequest on a new thread, and its reply arrives through
        // handler.
        new Thread(new UserContactRequest(handler, "", "0")).start();
    }

    /**
     * Field initializers run before onCreate, so both listeners and the handler exist by the time
     * any view or dialog is wired to them.
     */
    private View.OnClickListener layoutClickListener = new PersonalInfoClickListener(this);

    View.OnClickListener dialogClickListener = new PersonalInfoPhotoClickListener(this);

    private Handler handler = new PersonalInfoHandler(this);
    private boolean needsAvatarRefresh = true;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case 104: {
                        try {
                            // The crop source is outputUri when requestMode is 17 and cameraUri
                            // otherwise. Any exception is only printed, and no crop starts.
                            startActivityForResult(createCropIntent((requestMode == 17 ? outputUri : cameraUri)), 106);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 105: {
                        if (data != null) {
                            // The picked Uri from a 105 result is sent to the crop tool. If the
                            // result has no data, nothing happens.
                            startActivityForResult(createCropIntent(data.getData()), 106);
                        }
                        break;
                    }
                    case 106: {
                        // image crop
                        try {
                            // In background mode the crop tool wrote its output to outputUri,
                            // which createCropIntent set, rather than returning the image in the
                            // intent.
                            if (outputUri != null && requestMode == 17) {
                                InputStream inputStream = getContentResolver().openInputStream(outputUri);
                                // Copies the cropped file into memory in 1024-byte chunks. For
                                // example, a 3000-byte file is read as 1024, 1024 and 952 bytes,
                                // and then read returns -1.
                                byte[] buffer = new byte[1024];
                                int len;
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                while ((len = inputStream.read(buffer)) != -1) {
                                    bos.write(buffer, 0, len);
                                }
                                byte[] bitmapdata = bos.toByteArray();
                                bos.close();
                                inputStream.close();
                                String imageName = ServerConfig.getNickname() + "bg.jpg";

                                try {
                                    String path = "/data/data/com.talretor.hb.bakapp/handbb/bg/" + imageName;
                                    File f = new File(path);
                                    // Creates the directory chain if it is missing. createNewFile
                                    // leaves an existing file in place, and FileOutputStream
                                    // truncates it, so a new background replaces the old one.
                                    if (!new File("/data/data/com.talretor.hb.bakapp/handbb/bg/").exists()) {
                                        new File("/data/data/com.talretor.hb.bakapp/handbb/bg/").mkdirs();
                                    }
                                    f.createNewFile();
                                    try {
                                        FileOutputStream fos = new FileOutputStream(f);
                                        fos.write(bitmapdata);
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Both flags and RESULT_OK are set even if writing the file
                                // failed, because I/O errors here are only printed.
                                MaxApplication.getInstance().setBgChanged(true);
                                MaxApplication.getInstance().setBgUpdated(true);
                                setResult(RESULT_OK);
                            } else {
                                // In avatar mode the crop returns the bitmap inline in the "data"
                                // extra, because createCropIntent set return-data to true.
                                if (data != null) {
                                    Bitmap bitmap = data.getParcelableExtra("data");
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // Compresses to PNG, which ignores the quality argument of
                                    // 100.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    Drawable drawable = new BitmapDrawable(bitmap);
                                    // onResume reads this drawable, and setting needsAvatarRefresh
                                    // makes it redraw the avatar when the screen returns.
                                    MaxApplication.getInstance().setAvatarDrawable(drawable);
                                    MaxApplication.getInstance().setAvatarChanged(true);
                                    needsAvatarRefresh = true;
                                    // Each avatar is written over the same temp.png in the cache
                                    // directory. The upload starts only if that file exists and is
                                    // labeled image/jpeg.
                                    File file = new File(getCacheDir(), "temp.png");
                                    try {
                                        byte[] bitmapdata = bos.toByteArray();
                                        FileOutputStream fos = new FileOutputStream(file);
                                        fos.write(bitmapdata);
                                        fos.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (file.exists()) {
                                        new Thread(new DownloadRequest(handler, file, "image/jpeg")).start();
                                    }
                                } else {
                                    new MessageToast(context, "不好意思，您的操作失败，请稍候重试。");
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in either branch, including a failure opening
                            // outputUri, shows the failure toast.
                            new MessageToast(context, "不好意思，您的操作失败，请稍候重试。");
                            e.printStackTrace();
                        }
                        if (requestMode == 17) {
                            // In background mode this saves "-1" under the nickname key, even if
                            // the copy failed.
                            HBCommonApp.savePreference(context, ServerConfig.getNickname(), "-1");
                        }
                        // outputUri is cleared after every crop result, so a later crop takes the
                        // background branch only if createCropIntent set it again.
                        outputUri = null;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    Uri outputUri = null;
    String cachePath = null;

    /**
     * On API 19 and above, the source is first resolved to a real file path and passed as a file
     * Uri; on older versions the Uri is passed unchanged. The result depends on requestMode, so it
     * must be set before this is called.
     */
    private Intent createCropIntent(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19) {
            String filePath = ImageIntentUtil.getRealPath(context, source);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
        } else {
            intent.setDataAndType(source, "image/*");
        }
        intent.putExtra("crop", "true");

        if (requestMode == 17) {
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            // Sets the background crop to an aspect of 144 by 66 at full screen width. For
            // example, a width of 1080 gives 1080 * 66 / 144 = 495, and integer division drops any
            // remainder.
            int height = width * 66 / 144;
            intent.putExtra("aspectX", 144);
            intent.putExtra("aspectY", 66);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("return-data", false);
            // Sets outputUri as a side effect, and both the 104 and 106 result cases later read
            // it.
            outputUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/handbb/images/temp.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        } else {
            // The avatar crop is a 150 by 150 square returned inline instead of being written to a
            // file.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            intent.putExtra("return-data", true);
        }
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

}
