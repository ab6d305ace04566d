/*
 * Callback call screen: takes a phone, an account or a list of contacts from the intent, sends the
 * chosen target in a SessionRequest on a new thread and shows the peer's name, number with its
 * region, and photo. It saves the music volume, raises it to the maximum and plays a looping
 * ringback unless the server setting turns it off, and posts a timeout task six seconds out. The
 * HBCallBackHandler receives the request results; showRechargeDialog and finish both go through
 * releaseAudio, which restores the saved volume and frees the player. The calling animation is
 * built on the first window focus and stopped in finish.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

import alvoVan.max.database.NumberLocator;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.SessionRequest;

import java.util.List;

/**
 * 回拨呼叫界面
 */
@SuppressLint("HandlerLeak")

public class HBCallBackView extends Activity {

    private TextView nameText, phoneText;
    private ImageView headImage;
    Button hangupButton;
    /**
     * isGroupCall is set only for a contact list of more than one; finished is set by finish.
     */
    boolean isGroupCall, finished;
    LoadingDialog dialog;

    String name, phone;
    TextView callingText;
    private AnimationDrawable frameAnimation;
    private List<ContactInfo> contacts;
    MediaPlayer ringtonePlayer;
    AudioManager audioManager;
    boolean ringbackEnabled = true;
    private boolean isSweet;
    Context context;
    /**
     * Music volume saved in onCreate before it is raised; releaseAudio restores it.
     */
    private int originalVolume;
    /**
     * A call to several contacts is stored with their names (joined with "、") as its record
     * content.
     */
    String content;
    /**
     * True only when the call was built from the contact list.
     */
    boolean hasContent;

    /**
     * The server refused the call for low balance: no call comes, so the ringback stops, and the
     * dialog stays until one of its buttons is pressed (the screen's timeout is already removed).
     */
    final void showRechargeDialog() {
        // Skipped when no dialog exists; the audio is released either way.
        if (dialog != null) {
            dialog.setNotCancelable();
        }
        releaseAudio();
    }

    final void releaseAudio() {
        // Puts the music stream back to the saved volume and the audio mode back to normal, then
        // stops and releases the player and clears the field, so a second call only resets volume
        // and mode. Any exception is printed, not thrown.
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.error("---------finish()----------");
        // The flag, audio and timeout are handled before the animation; if the window never had
        // focus the animation is still null, and the exception that follows is caught after those
        // steps have run.
        try {
            finished = true;
            releaseAudio();
            handler.removeCallbacks(timeoutTask);
            if (frameAnimation.isRunning()) {
                frameAnimation.stop();
            }
            frameAnimation.setCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    Handler handler = new HBCallBackHandler(this);


    /**
     * Posted with a 6 second delay in onCreate and removed again in finish.
     */
    Runnable timeoutTask = new FinishRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.callback_info);
        finished = false;
        context = this;

        hangupButton = (Button) findViewById(R.id.closeyuyin);
        phoneText = (TextView) findViewById(R.id.phoneNumber);
        nameText = (TextView) findViewById(R.id.name);
        callingText = (TextView) findViewById(R.id.MaxCallingText);
        headImage = (ImageView) findViewById(R.id.headimg_anim);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        name = bundle.getString("NAME");
        String phone = bundle.getString("PHONE");
        String account = bundle.getString("ACCOUNT");
        contacts = (List<ContactInfo>) bundle
                .getSerializable("LIST");

        callingText.setText("正在连接网络提交呼叫");
        // Group calls and calls without any target skip the single peer display
        displayPeer:
        {
            // A phone number wins over an account, and an account over the contact list; whichever
            // is used becomes this.phone and is sent in a SessionRequest on a new thread.
            if ((phone != null) && (!"".equals(phone))) {
                this.phone = phone;
                // This fixed number and the fixed account below set the name and mark the call so
                // the special head image is used.
                if (phone.equals("05550123456")) {
                    name = "贴心小秘书";
                    isSweet = true;
                }
                new Thread(new SessionRequest(handler, phone)).start();
            } else if ((account != null) && (!"".equals(account))) {
                this.phone = account;
                if (account.equals("00000000")) {
                    name = "贴心小秘书";
                    isSweet = true;
                }
                new Thread(new SessionRequest(handler, account)).start();
            } else if (contacts != null && contacts.size() > 0) {
                this.phone = "";
                this.name = "";
                // Each contact must have at least one phone. Example: contacts A and B with first
                // numbers 111 and 222 give phone "111,222" and name "A、B".
                for (int i = 0; i < contacts.size(); i++) {
                    this.phone += (String) contacts.get(i).phones.get(0);
                    this.name += contacts.get(i).name;
                    if (i != contacts.size() - 1) {
                        this.phone += ",";
                        this.name += "、";
                    }
                }
                content = this.name;
                hasContent = true;
                new Thread(new SessionRequest(handler, this.phone)).start();
                // A one-contact list is not a group call; it falls through to the normal display
                // with that contact's number and name.
                if (contacts.size() > 1) {
                    isGroupCall = true;
                    LogUtil.info(" name=" + this.name);
                    if ((this.name != null) && (!"".equals(this.name))) {
                        this.nameText.setText(this.name);
                        this.nameText.setVisibility(View.VISIBLE);
                    } else {
                        this.nameText.setVisibility(View.GONE);
                    }
                    break displayPeer;
                }
            } else {
                // With no phone, account or contact, nothing is requested and the peer views keep
                // their layout state.
                break displayPeer;
            }

            String ph = this.phone;
            String name = this.name;
            LogUtil.info(" phone=" + ph + " name=" + name);
            if ((name != null) && (!"".equals(name))) {
                this.nameText.setText(name);
                this.nameText.setVisibility(View.VISIBLE);
            } else if ((account != null) && (!"".equals(account))) {
                this.nameText.setText(account);
            } else {
                this.nameText.setVisibility(View.GONE);
            }
            if ((ph != null) && (!"".equals(ph))) {
                NumberLocator helper = new NumberLocator(context);
                // The first element of the lookup result is appended after a space, and the text
                // is parsed as HTML.
                String[] array = helper.queryLocation(ph);
                ph += " " + array[0];
                this.phoneText.setText(Html.fromHtml(ph));
                this.phoneText.setVisibility(View.VISIBLE);
            } else {
                this.phoneText.setVisibility(View.GONE);
            }
        }

        // The photo lookup uses the phone and account extras, not this.phone, so a call built from
        // the contact list alone, with both extras absent, loads no photo.
        if (!isGroupCall) {
            if (phone != null) {
                ContactInfo cont = ContactLookup.findByPhone(phone, this);
                if (cont != null) {
                    Drawable drawable = ContactRepository.loadContactPhoto(getContentResolver(), cont.id);
                    if (drawable != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        // The contact photo's bitmap is rounded before it becomes the peer's head
                        // image.
                        bitmapDrawable = new BitmapDrawable(getResources(), RoundBitmapMaker.roundBitmap(bitmapDrawable.getBitmap()));
                        ((ImageView) (findViewById(R.id.peer_headimg))).setImageDrawable(bitmapDrawable);
                    }
                }
            } else if (account != null) {
                ContactInfo cont = ContactLookup.findByIdWithPhones(account, this);
                if (cont != null) {
                    Drawable drawable = ContactRepository.loadContactPhoto(getContentResolver(), cont.id);
                    if (drawable != null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmapDrawable = new BitmapDrawable(getResources(), RoundBitmapMaker.roundBitmap(bitmapDrawable.getBitmap()));
                        ((ImageView) (findViewById(R.id.peer_headimg))).setImageDrawable(bitmapDrawable);
                    }
                }
            }
        }
        // Set last, so it replaces any contact photo.
        if (isSweet) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_sweet_head);
            ((ImageView) (findViewById(R.id.peer_headimg))).setImageDrawable(drawable);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The music stream is raised to its maximum for the ringback; releaseAudio undoes this.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        ringtonePlayer = MediaPlayer.create(this, R.raw.ringback);

        String avatarUrl = ServerConfig.getAvatarUrl();
        // Any setting other than "-1" or "0" turns the ringback off and relabels the button
        // instead.
        if (!(avatarUrl.equals("-1")) && (!avatarUrl.equals("0"))) {
            ringbackEnabled = false;
        }

        try {
            ringtonePlayer.setLooping(true);
            if (ringbackEnabled) {
                ringtonePlayer.start();
            } else {
                hangupButton.setText("打开语音提示");
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } finally {
            // In finally, the timeout is scheduled even if starting the player throws; removing it
            // first keeps a single pending copy.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 6000L);
        }

        View view = findViewById(R.id.declineCallButton);
        view.setOnClickListener(new CallBackCloseListener(this));
        hangupButton.setOnClickListener(new CallBackPlayListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, the back key included, so none is consumed here.
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Built once, on the first focus gain; five frames of 250 ms give a 1.25 second loop.
            if (frameAnimation == null) {
                frameAnimation = new AnimationDrawable();
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.call_img1), 250);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.call_img2), 250);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.call_img3), 250);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.call_img4), 250);
                frameAnimation.addFrame(getResources().getDrawable(R.drawable.call_img5), 250);
                frameAnimation.setOneShot(false);
                headImage.setBackgroundDrawable(frameAnimation);
            }
            // On a later focus gain it is started again only when stopped.
            if (!frameAnimation.isRunning()) {
                headImage.setVisibility(View.VISIBLE);
                frameAnimation.start();
            }
        }
    }

}
