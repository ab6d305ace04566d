/*
 * Runs the screen for one voice call, incoming or outgoing. onCreate reads the name, phone,
 * account, isfree and incoming extras, finds the peer's name and avatar, acquires a shared wake
 * lock and disables the keyguard. onStart, which is skipped after a restart, saves and maxes the
 * volumes, registers an event receiver that feeds callHandler, dials outgoing calls and starts a
 * ring sound. onPause posts notification 1000 while the call lives, and onRestart and onNewIntent
 * cancel it. onDestroy restores audio, saves the call record and releases the receiver, wake lock
 * and keyguard lock.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.receiver.HBEventReceiver;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.ui.view.InCallInfo;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.voip.VoipProxy;

public class HBInCallActivity extends Activity {
	/**
	 * One wake lock for the whole process, created by getWakeLock and shared by every instance. It
	 * is reference counted, so each acquire needs its own release before the screen may turn off.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	/**
	 * Creates the lock lazily under the class lock; FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP
	 * turns the screen on when it is acquired. Later calls return the same lock, whatever context
	 * they pass.
	 */
	private static synchronized PowerManager.WakeLock getWakeLock(Context c) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) c
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.talretor.hb.bakapp");
			wakeLock.setReferenceCounted(true);
		}
		return (wakeLock);
	}

	/**
	 * Created in onStart: the system default ringtone for an incoming call, otherwise the ring or
	 * ringback sound. onDestroy releases it and sets it to null.
	 */
	protected MediaPlayer ringtonePlayer;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	Context appInstance;
	InCallInfo callInfoView;
	VoipProxy voipCall;
	AudioManager audioManager;
	Vibrator vibrator;
	BitmapDrawable peerHeadBitmap;
	/**
	 * Set by closeCall and onDestroy; onPause posts the ongoing-call notification only while this
	 * is false.
	 */
	boolean finished;
	String peerName;
	String phone;
	private String account;
	/**
	 * Music-stream volume read in onStart before the stream is maxed, refreshed by the volume
	 * keys, and written back by restoreAudioMode and onDestroy.
	 */
	private int originalVolume;
	private int originalCallVolume;
	boolean incoming = false;
	boolean volumeLocked = false;
	private boolean freeCall=false;

	private HBEventReceiver eventReceiver = null;
	/**
	 * While true, stopRingtone keeps the current audio mode instead of resetting it to normal.
	 */
	boolean audioModeHeld = false;
	// set when the screen comes back (e.g. from the contacts button): the call is already set up
	private boolean restarted = false;

	/**
	 * Loops the player until stopRingtone runs. An IllegalStateException from a player in the
	 * wrong state is printed and swallowed, so the call screen still works without sound.
	 */
	final void startRingtone() {
		try {
			if (ringtonePlayer != null) {
				ringtonePlayer.setLooping(true);
				ringtonePlayer.start();
			}
		} catch (IllegalStateException ise) {
		   ise.printStackTrace();
		}
	}

	/**
	 * Stops playback but does not release the player; onDestroy does that. Needs audioManager,
	 * which onStart sets.
	 */
	final void stopRingtone() {
		if (ringtonePlayer != null) {
			ringtonePlayer.stop();
		}
		if (!audioModeHeld) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	/**
	 * Undoes call routing: normal mode, speaker off, and the saved music volume back unless the
	 * call was talked. Any exception is printed, so onDestroy carries on with its other steps.
	 */
	final void restoreAudioMode() {
		try {
			if (audioManager != null) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
				}
				if (!volumeLocked)
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							originalVolume, 0);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Removes the notification that onPause posts under id 1000, and clears the call notifier's
	 * notification reference when a notifier exists.
	 */
	final void cancelCallNotification() {
		NotificationManager notificationManager = (NotificationManager) appInstance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1000);
		if (MaxApplication.getInstance().getCallNotifier() != null)
			MaxApplication.getInstance().getCallNotifier().notification = null;
	}

	// Routes the call to the loudspeaker, at full volume unless the volume is locked.
	final void turnOnSpeaker() {
		try {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
			}
			if (!volumeLocked) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Marks the call finished before finish(), so the onPause that follows posts no notification;
	 * a notification already shown is removed first.
	 */
	final void closeCall() {
		finished = true;
		cancelCallNotification();
		finish();
	}

	/**
	 * Static entry points that end the call or switch to the speaker for code that holds only a
	 * reference to the activity.
	 */
	static void finishCall(HBInCallActivity activity) {
		activity.closeCall();
	}

	static void enableSpeaker(HBInCallActivity activity) {
		activity.turnOnSpeaker();
	}

	/**
	 * The call is connected: audio goes to the call, and volumeLocked marks the call as talked, so
	 * the record keeps its talk time and the user's volume is kept.
	 */
	static void enterTalkingMode(HBInCallActivity activity) {
		activity.volumeLocked = true;
		activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
	}

	@Override
	public void onCreate(final Bundle i) {
		super.onCreate(i);
		setContentView(R.layout.in_call_main);

		// With no extras there is nothing to show, so the screen closes at once.
		Bundle in_call_info = getIntent().getExtras();
		if (in_call_info == null) {
			finish();
			return;
		}
		appInstance = this;
		// Missing strings become empty, so the length checks here and in onStart, onPause and
		// onDestroy need no null test.
		peerName = in_call_info.getString("name") == null ? "" : in_call_info
				.getString("name");
		phone = in_call_info.getString("phone") == null ? "" : in_call_info
				.getString("phone");
		account = in_call_info.getString("account") == null ? "" : in_call_info
				.getString("account");
		freeCall= in_call_info.getBoolean("isfree");
		incoming = in_call_info.getBoolean("incoming");

		callInfoView = (InCallInfo)this.findViewById(R.id.inCallInfo);
		if(incoming){
			callInfoView.setCallingState(false);
		}else{
			callInfoView.setCallingState(true);
		}
		// An account takes priority over a phone number. The name comes from the contact found by
		// id, and the contact's remark is the image key given to DrawableManager: a cached image
		// is rounded and shown now, otherwise it loads in the background and
		// PeerAvatarLoadCallback receives it.
		if (account.length() > 0) {
			ContactInfo contact = ContactLookup.findById(account);
			if (null != contact) {
				peerName = contact.name;
				if (contact.remark != null && !"".equals(contact.remark)) {
					DrawableManager tempManager = DrawableManager.getInstance();
					if(tempManager.getDrawable(contact.remark)!=null){
						peerHeadBitmap = (BitmapDrawable)DrawableManager.getInstance().getDrawable(contact.remark);
						ImageView headImgView =(ImageView)callInfoView.findViewById(R.id.peer_headimg);
						headImgView.setImageDrawable(new BitmapDrawable(getResources(),RoundBitmapMaker.roundBitmap(peerHeadBitmap.getBitmap())));
					}else{
						tempManager.loadDrawable(null, contact.remark, new PeerAvatarLoadCallback(this));
					}
				}
			}
		} else if (phone.length() > 0) {
			// For a plain number the device contacts give the name and photo; the photo is cast to
			// BitmapDrawable before it is rounded.
			ContactInfo c = ContactLookup.findByPhone(phone, appInstance);
			if (c != null) {
				peerName = c.name;
				Drawable head = ContactRepository.getPhoto(getContentResolver(),
						c.id);
				if(head!=null){
					peerHeadBitmap = (BitmapDrawable)head;
					ImageView headImgView =(ImageView)callInfoView.findViewById(R.id.peer_headimg);
					headImgView.setImageDrawable(new BitmapDrawable(getResources(),RoundBitmapMaker.roundBitmap(peerHeadBitmap.getBitmap())));
				}
			}
		}
		callInfoView.setCallerInfo(account,phone,peerName);
		// Each acquire raises the count on the shared lock; onDestroy releases it once if it is
		// held.
		getWakeLock(this);
		wakeLock.acquire();
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is disabled so the call screen shows over the lock screen; onDestroy
		// re-enables it.
		keyguardLock = km.newKeyguardLock("");
		keyguardLock.disableKeyguard();
	}
	
	/**
	 * Field initialisers run before onCreate, so the listener and handler already exist when
	 * onStart wires them up.
	 */
	private View.OnClickListener buttonClickListener=new InCallClickListener(this);
	
	
    /**
     * Gets call events from eventReceiver and, when this activity creates the VoipProxy itself, is
     * passed to that proxy too.
     */
    Handler callHandler=new InCallHandler(this);

	@Override
	public void onDestroy() {
		finished = true;
		LogUtil.info("HBInCallActivity----onDestroy");
		try {	
			restoreAudioMode();
			// The record is keyed by phone when there is one, otherwise by account; volumeLocked
			// says whether the call was talked, and the call view supplies the talk seconds.
			if (phone.length() > 0) {
				RecordDao.saveCallRecord(this, phone, incoming, volumeLocked, callInfoView.getTalkSeconds());
			}else if(account.length()>0){
				RecordDao.saveCallRecord(appInstance, account, incoming, volumeLocked, callInfoView.getTalkSeconds());
			}
			// eventReceiver is null if onStart never ran; the handler is removed before the
			// receiver is unregistered.
			if (eventReceiver != null) {
				eventReceiver.removeHandler(callHandler);
				unregisterReceiver(eventReceiver);
			}

			// Both streams go back to the levels saved in onStart, whatever volumeLocked says.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					originalVolume, 0);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					originalCallVolume, 0);

			// The player is stopped before release and then set to null, so no later call reaches
			// a released player.
			if (ringtonePlayer != null) {
				stopRingtone();
				ringtonePlayer.release();
				ringtonePlayer = null;
			}

			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
			if (keyguardLock != null)
				keyguardLock.reenableKeyguard();
			// Stopping the animation and clearing its callback drops the drawable's link to the
			// view before the view field is cleared.
			if(callInfoView.callAnimation.isRunning()){
				callInfoView.callAnimation.stop();
			}
			callInfoView.callAnimation.setCallback(null);
			callInfoView=null;
			
		} catch (Exception e) { e.printStackTrace(); }
		
		super.onDestroy();
	}
	long[] vibratePattern = { 100, 200 };

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is never called, so the default back handling does not run. A volume key stores
		// the music volume read at that moment as the value to restore later.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			originalVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent pIntent) {
		super.onNewIntent(pIntent);
		// A new intent for this activity means it is in front again, so the ongoing-call
		// notification is cleared.
		cancelCallNotification();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info("HBInCallActivity----onPause");
		// Only a live call gets the notification. Its PendingIntent reuses this activity's own
		// intent with FLAG_UPDATE_CURRENT, so tapping it brings back the same call extras. The
		// peer shown is the name, else the account, else the phone.
		if (!finished) {
			Notification notification = new Notification(
					R.drawable.hand_logo, "通话中",
					System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_LIGHTS;
			Intent intent = this.getIntent();
			PendingIntent contentIntent = PendingIntent.getActivity(appInstance, 0, intent,
			                PendingIntent.FLAG_UPDATE_CURRENT);
			String from = account;
			if (peerName != null && !"".equals(peerName)) {
				from = peerName;
			} else if (from == null || "".equals(from)) {
				from = phone;
			}
			notification.setLatestEventInfo(MaxApplication.getInstance(),
					"通话中", "与"+from+"通话中", contentIntent);
			NotificationManager notificationManager = (NotificationManager) appInstance
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Same id 1000 that cancelCallNotification removes.
			notificationManager.notify(1000, notification);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		cancelCallNotification();
		// onStart reads this flag, so a returning screen does not redial, reset the volumes or
		// restart the ring.
		restarted = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debug("-----incall--onStart--------");
		if (restarted) {
			return;
		}
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		// Both volumes are saved before the streams are raised to their maximum; onDestroy writes
		// them back.
		originalVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		originalCallVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		// Reuses the main screen's VoIP manager when there is one; only a proxy created here is
		// given callHandler.
		voipCall = HBMainScreen.voipManager;
		if(voipCall==null){
			voipCall = new VoipProxy(callHandler);
		}
		eventReceiver = new HBEventReceiver();
		findViewById(R.id.handFree_layout).setOnClickListener(buttonClickListener);
		findViewById(R.id.contact_layout).setOnClickListener(buttonClickListener);
		findViewById(R.id.mute_layout).setOnClickListener(buttonClickListener);
		findViewById(R.id.declineCallButton).setOnClickListener(buttonClickListener);
		findViewById(R.id.resiverCallButton).setOnClickListener(buttonClickListener);
		findViewById(R.id.mute_layout).setClickable(false);
     	// The handler is added before the receiver is registered, so no indication broadcast
     	// arrives with no handler attached.
     	eventReceiver.addHandler(callHandler);
		registerReceiver(eventReceiver, new IntentFilter(
				"com.max.pjsvc.indication"));
		// An outgoing free call dials the account and a paid call dials the phone; an empty target
		// dials nothing.
		if (!incoming && voipCall != null) {
			if(freeCall){
				if (account.length() > 0) {
					voipCall.dialAsync(account);
				}
			}else{
				if (phone.length() > 0) {
					voipCall.dialAsync(phone);
				}
			}

		}
		// Incoming calls ring with the system default ringtone in communication mode; outgoing
		// calls play the free-call ring or the ringback tone. MediaPlayer.create returns null when
		// it fails, and startRingtone allows for that.
		if (incoming) {
			ringtonePlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			if(freeCall){
				ringtonePlayer = MediaPlayer.create(this, R.raw.ring);
			}else{
				ringtonePlayer = MediaPlayer.create(this, R.raw.ringback);
			}
		}
		startRingtone();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window gets focus back, the calling animation is shown and started unless
		// it is already running.
		if(hasFocus){
			LogUtil.debug("HBInCallActivity-----onWindowFocusChanged");
			callInfoView.showCallAnimation();
			if(!callInfoView.callAnimation.isRunning()){
				callInfoView.callAnimation.start();
			}
		}
	}
}
