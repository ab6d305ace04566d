package com.talretor.hb.bakapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.activity.UserLoginApp;

import alvoVan.max.project.im.MaxApplication;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Accounts;
import standin.server.StandInServer;

/** The head picture: chosen on the personal tab, uploaded to the file host, shown after the next login. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.HTTP_PORT, StandInServer.IM_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void logIn(Accounts.Account account) throws Exception {
        MaxApplication.getInstance().setLoginState(false);
        UserLoginApp login = Robolectric.buildActivity(UserLoginApp.class).setup().get();
        ((EditText) login.findViewById(R.id.user_alias_edit)).setText(account.id);
        ((EditText) login.findViewById(R.id.user_password_edit)).setText(account.password);
        login.findViewById(R.id.loginButton).performClick();
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MaxApplication.getInstance().isLoggedIn();
            }
        }, 20000));
    }

    @Test
    public void theChosenPictureIsUploadedAndShownRoundAfterTheNextLogin() throws Exception {
        final Accounts.Account account = server.accounts.register("13800138141");
        logIn(account);
        PersonalScreen screen = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        screen.findViewById(R.id.head_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.localPhoto).performClick();

        // the gallery hands back a picture, the crop screen a 40x30 cut of it
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(105, gallery.requestCode);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(106, crop.requestCode);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent cropped = new Intent();
        Uri output = crop.intent.getParcelableExtra("output");
        if (output != null) {
            FileOutputStream out = new FileOutputStream(output.getPath());
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } else {
            cropped.putExtra("data", picture);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return account.headImage.length() > 0
                        && DrawableManager.getInstance().getDrawable(account.headImage) != null;
            }
        }, 20000));
        byte[] stored = server.files.get(account.headImage.substring(account.headImage.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(40, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());

        logIn(account);
        assertSame(DrawableManager.getInstance().getDrawable(account.headImage),
                MaxApplication.getInstance().getHeadIcon());
        PersonalScreen again = Robolectric.buildActivity(PersonalScreen.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.head_id)).getDrawable()).getBitmap();
        // cut round: a square of the shorter side
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }
}
