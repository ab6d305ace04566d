/*
 * Runs one conversation screen. onCreate reads the "ChatId" extra, strips its spaces, loads the
 * stored rows into chatMessages and resolves a contact and a jid. It then wires the text input,
 * smiley grid, voice recorder and menu panels, whose visibility the click listeners swap between
 * them. A sent message goes through addSentMessage, which stores a record with saveChatMessage,
 * appends a row to chatMessages and notifies messageAdapter; sendImMessage hands the body to
 * NetworkManager, and the reply comes back on requestHandler. Voice playback shares mediaPlayer,
 * playingImage and playingType among playVoice, resetTalkbackIcon and onPause. The receiver and
 * recorder listeners added in onCreate are removed in onDestroy.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talretor.hb.bakapp.bean.BaseRecord;
import com.talretor.hb.bakapp.bean.TextCard;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.HBMainScreen;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ContactLookup;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.net.NetworkManager;
import alvoVan.max.request.TextRequest;
import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 短信聊天界面
 * 
 */
public class ChatActivity extends Activity {

	/**
	 * Type tag for text messages: it goes under the TYPE key of a row and into the account
	 * argument of saveChatMessage, and the seeded welcome row carries it.
	 */
	public static String freeSmsType = "hb_free_sms";

	/**
	 * Type tag for voice messages, kept next to freeSmsType.
	 */
	public static String voiceSmsType = "voice_sms";

	/**
	 * One map per bubble, keyed by the MessageKeys constants; it is loaded in onCreate, grown by
	 * addSentMessage and read by messageAdapter, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	List<HashMap<String, Object>> chatMessages;

	/**
	 * Null when no contact matches chatId, except for the chat id 00000000, which gets a built
	 * contact; while null, the title, jid and dial number fall back to the raw id.
	 */
	ContactInfo contact;

	com.talretor.hb.bakapp.ui.view.LoadingDialog chatView;

	EditText inputEditText;

	Button recorderButton;

	LinearLayout recorderAmplitudeLayout;

	LinearLayout amplitudeLayout;

	ImageView amplitudeImage;

	ProgressBar amplitudeProgress;

	/**
	 * Set to this in onCreate; the listeners and static helpers use it as the Context for system
	 * services, storage and intents.
	 */
	public ContextWrapper activityContext;

	protected com.talretor.hb.bakapp.ui.view.LoadingDialog inputPanel;

	protected boolean visible = true;

	protected HashMap<String, Object> extras;

	private LinearLayout leftButtonLayout;

	LinearLayout smileyLayout;

	private com.talretor.hb.bakapp.ui.adapter.IconGridAdapter smileyAdapter;

	private GridView smileyGridView;

	Button sendButton;

	LinearLayout hideButtonLayout;

	private LinearLayout hideButtonOneLayout;

	private LinearLayout hideButtonTwoLayout;

	ImageButton menuOneButton;

	private ImageButton menuTwoButton;

	private Button freeButton;

	private TextView chatNameText;

	com.talretor.hb.bakapp.util.AudioDurationUtils voiceRecorder;

	/**
	 * Player for the clip now playing: playVoice replaces it on every call, onPause stops it and
	 * onDestroy releases it.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * The bubble image whose animation runs for the current clip, kept so the icon can be reset
	 * when playback is stopped or replaced.
	 */
	ImageView playingImage;

	/**
	 * Kind of the current clip; it picks between the friend-side and own-side icons when the
	 * bubble is reset.
	 */
	String playingType;

	com.talretor.hb.bakapp.util.MessageKeys chatMessageStore;

	/**
	 * 充当数据库的操作，返回保存记录的id
	 */
	public static String saveChatMessage(Context context, String chatId, String message, String account, String status) {
		// extractNumber gives the phone number used both for the name lookup and as the record's
		// subtitle.
		String phone = com.talretor.hb.bakapp.util.ChatUtils.extractNumber(chatId);
		String nameByPhone = com.talretor.hb.bakapp.util.ContactLookup.findNameByPhone(phone, context);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = dateFormat.format(new Date());
		ConversationInfo uiData = new ConversationInfo();

		uiData.setSubtitle(phone + "");
		// A non-empty device contact name wins; otherwise the name comes from ContactRepository by
		// number.
		if (nameByPhone != null && !nameByPhone.equals("")) {
			uiData.setLastMessage(nameByPhone + "");
		} else {
			uiData.setLastMessage(ContactRepository.getRepository(context).getNameByNumber(phone));
		}
		uiData.setLastTime(time);
		uiData.setAccount(account);
		// The record's fields hold: subtitle the phone, lastMessage the display name, groupName
		// the message body, account the type tag passed in.
		uiData.setGroupName(message);
		// insertSms returns the new row id, which comes back as text so it can go under the ID key
		// of a message row; for example row 42 becomes "42".
		long id = SmsStore.insertSms(uiData, status);
		return id + "";

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(com.talretor.hb.bakapp.R.layout.max_im_chat);
		activityContext = this;
		maxApplication = (MaxApplication) this.getApplication();
		// Set to true here and back to false in onDestroy.
		maxApplication.d(true);

		// The whole screen keys off this extra; the fallback branch below reads it again raw, with
		// its spaces still in it.
		chatId = this.getIntent().getStringExtra("ChatId");

		sendButton = (Button) this.findViewById(com.talretor.hb.bakapp.R.id.chatPost);
		inputEditText = (EditText) this.findViewById(com.talretor.hb.bakapp.R.id.chatEditText);
		// On each tap of the field the send button is set from the text already there (empty gives
		// the free_button background and disables it), and every other panel closes.
		this.inputEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inputEditText.getText().toString().length() < 1) {
					sendButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.free_button);
					sendButton.setEnabled(false);
				} else {
					sendButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_send_btn_selector);
					sendButton.setEnabled(true);
				}
				hideButtonLayout.setVisibility(View.GONE);
				smileyLayout.setVisibility(View.GONE);
				recorderButton.setVisibility(View.GONE);
				recorderAmplitudeLayout.setVisibility(View.GONE);

				menuOneButton.setVisibility(View.GONE);
				// Gives menuTwo back its add icon once the extra panels are closed.
				menuTwoButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.selector_chat_add);
			}
		});
		chatNameText = (TextView) this.findViewById(com.talretor.hb.bakapp.R.id.IMChatName);
		menuOneButton = (ImageButton) this.findViewById(com.talretor.hb.bakapp.R.id.menuOne);
		menuTwoButton = (ImageButton) this.findViewById(com.talretor.hb.bakapp.R.id.menuTwo);
		freeButton = (Button) this.findViewById(com.talretor.hb.bakapp.R.id.ImChatFree);

		leftButtonLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.left_but);
		leftButtonLayout.setOnClickListener(leftButtonClickListener);
		hideButtonLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.hideButton);
		hideButtonOneLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.hideButtonOne);
		hideButtonTwoLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.hideButtonTwo);
		smileyLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.smileyLayout);
		smileyGridView = (GridView) this.findViewById(com.talretor.hb.bakapp.R.id.smileyGridView);

		recorderButton = (Button) this.findViewById(com.talretor.hb.bakapp.R.id.recorderButton);
		recorderAmplitudeLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.recorderAmplitudeLayout);
		// The recorder is a shared instance, so onDestroy takes these listeners off it again.
		voiceRecorder = com.talretor.hb.bakapp.util.AudioDurationUtils.getInstance();
		voiceRecorder.addAmplitudeListener(voiceStateListener);
		voiceRecorder.addRecordListener(recorderListener);
		amplitudeImage = (ImageView) this.findViewById(com.talretor.hb.bakapp.R.id.amplitudeImageView);
		amplitudeProgress = (ProgressBar) this.findViewById(com.talretor.hb.bakapp.R.id.amplitudeProgress);

		amplitudeLayout = (LinearLayout) this.findViewById(com.talretor.hb.bakapp.R.id.amplitudeLayout);

		// The input starts empty, so the send button starts with the same look it has when
		// disabled.
		sendButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.free_button);

		// Removing spaces makes "1234 5678" and "12345678" load the same history, and gives the
		// 8-character id that sendImMessage checks for.
		chatId = chatId.replace(" ", "");
		chatMessageStore = new com.talretor.hb.bakapp.util.MessageKeys();
		chatMessages = chatMessageStore.loadMessages(activityContext, chatId);
		contact = ContactLookup.findContact(chatId, this);
		// The chat id 00000000 has no device contact, so a fixed contact with one phone number is
		// built for it.
		if (contact == null && chatId.equals("00000000")) {
			contact = new ContactInfo();
			contact.key = chatId;
			contact.name = "贴心小秘书";
			contact.phones.add("07400000000");
		}
		// With a contact key, the jid and the active-chat hash both come from the key and menuOne
		// appears; otherwise both come from the raw extra.
		if (contact != null && contact.key != null) {
			jid = com.talretor.hb.bakapp.util.ChatUtils.toJid(contact.key);
			menuOneButton.setVisibility(View.VISIBLE);
			com.talretor.hb.bakapp.util.ChatUtils.setActiveChat(this, contact.key.hashCode());
		} else {
			jid = com.talretor.hb.bakapp.util.ChatUtils.toJid(getIntent().getStringExtra("ChatId"));
			com.talretor.hb.bakapp.util.ChatUtils.setActiveChat(this, getIntent().getStringExtra("ChatId").hashCode());
		}
		messageListView = (ListView) this.findViewById(com.talretor.hb.bakapp.R.id.msg_detail_listview);
		if (chatId.equals("00000000")) {
			// The welcome row is seeded only into an empty history, and it is saved as well as
			// shown, so the next visit loads it instead of adding it again.
			if (chatMessages == null || chatMessages.size() == 0) {
				HashMap<String, Object> chatMessage = new HashMap<String, Object>();
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.ID, "00000000");
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.CONTENT, welcomeMessage);
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = sDateFormat.format(new java.util.Date());
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.TIME, time);
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.NAME, "贴心小秘书");
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.KIND, "1");
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.DIRECTION, "1");
				chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.TYPE, ChatActivity.freeSmsType);
				chatMessages.add(chatMessage);
				ChatActivity.saveChatMessage(activityContext, chatId, welcomeMessage , ChatActivity.freeSmsType, "1");
			}
		}
		messageAdapter = new ChatMessageAdapter(this);
		messageListView.setAdapter(messageAdapter);
		// Scrolls to the newest row.
		messageListView.setSelection(chatMessages.size() - 1);
		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// take item clicks.
		messageListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) activityContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				return false;
			}
		});
		sendButton.setOnClickListener(sendClickListener);
		// menuOne opens the extra buttons and the recorder, and closes the smileys and the
		// keyboard.
		menuOneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuOneButton.setVisibility(View.GONE);
				menuTwoButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_add_btn_selector);
				hideButtonLayout.setVisibility(View.VISIBLE);
				recorderButton.setVisibility(View.VISIBLE);
				recorderAmplitudeLayout.setVisibility(View.GONE);

				smileyLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) activityContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			}
		});
		// Swaps the button panel for the smiley grid and hides the recorder and keyboard.
		hideButtonOneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideButtonLayout.setVisibility(View.GONE);
				smileyLayout.setVisibility(View.VISIBLE);
				recorderButton.setVisibility(View.GONE);
				recorderAmplitudeLayout.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) activityContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			}
		});
		// Opens the contact picker for one contact with request code 100; onActivityResult puts
		// the picked contact into the input.
		hideButtonTwoLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) activityContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				Intent intent = new Intent(activityContext, AddressBookApp.class);
				intent.putExtra("ISMULT", false);
				startActivityForResult(intent, 100);
			}
		});
		freeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent callIntent = new Intent(activityContext, DialActivity.class);
				String number = null;
				// The number dialed is the contact's first phone when it has one, cleaned by
				// extractNumber; otherwise it is taken from chatId.
				if (contact != null && contact.phones != null && contact.phones.size() > 0) {
					number = contact.phones.get(0);
					callIntent.putExtra(DialActivity.kNumberPara, com.talretor.hb.bakapp.util.ChatUtils
							.extractNumber(number));
				} else {
					number = com.talretor.hb.bakapp.util.ChatUtils.extractNumber(chatId);
					callIntent.putExtra(DialActivity.kNumberPara, number);
				}
				startActivity(callIntent);
			}

		});
		// The smiley adapter is built only once and keeps its click listener.
		if (this.smileyAdapter == null) {
			this.smileyAdapter = new com.talretor.hb.bakapp.ui.adapter.IconGridAdapter(activityContext,
					com.talretor.hb.bakapp.util.SmileyManager.getInstance(activityContext).getSmileys());
			this.smileyGridView.setAdapter(this.smileyAdapter);
			this.smileyGridView.setOnItemClickListener(smileyItemClickListener);
		}
		menuTwoButton.setOnClickListener(menuTwoClickListener);
		recorderButton.setOnTouchListener(this.voiceTouchListener);
		if (contact != null) {
			chatTitle = contact.name;
		} else {
			chatTitle = this.chatId;
		}
		chatNameText.setText(chatTitle);
		// One receiver is registered for two actions; the single unregisterReceiver call in
		// onDestroy removes both, since LocalBroadcastManager drops every filter of a receiver.
		LocalBroadcastManager.getInstance(MaxApplication.o()).registerReceiver(messageReceiver,
				new IntentFilter("IM_ACTION"));
		LocalBroadcastManager.getInstance(MaxApplication.o()).registerReceiver(messageReceiver,
				new IntentFilter("com.bon.depressedchat.MSG_RECEIVE_ACTION"));
		// 当前会话没有记录时先放入一条系统提示，再通知刷新
		try {
			// The first time this jid has no entry in the app-level map, it gets a system text
			// card built from the im_chat_system string, with its placeholder replaced by the
			// number. The map is then written back, and an IM_ACTION broadcast with flag 10006 and
			// the jid is sent. The receiver was registered just above, so this screen gets that
			// broadcast too.
			String fordwardJID = jid;
			MaxApplication app = (MaxApplication) getApplicationContext();
			HashMap<String, ArrayList<BaseRecord>> rolesConfig = app.i();
			ArrayList<BaseRecord> set = rolesConfig.get(fordwardJID);
			if (null == set) {
				set = new ArrayList<BaseRecord>();
				String number = com.talretor.hb.bakapp.util.ChatUtils.extractNumber(fordwardJID);

				String body = this.getResources().getString(com.talretor.hb.bakapp.R.string.im_chat_system)
						.replace(this.getResources().getString(com.talretor.hb.bakapp.R.string.im_chat_system_replace),
								number);
				TextCard text = new TextCard(body);
				set.add(text);
			}
			rolesConfig.put(fordwardJID, set);
			app.a(rolesConfig);
			String sender = this.jid;
			Intent intent = new Intent("IM_ACTION");
			intent.putExtra("flag", 10006);
			intent.putExtra("jid", sender);
			LocalBroadcastManager.getInstance(MaxApplication.o()).sendBroadcast(intent);
		} catch (NullPointerException e) {
			MaxApplication.t();
			e.printStackTrace();
		}
	}

	MaxApplication maxApplication;

	String jid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked: any OK result whose CONTACT extra has at least one phone
		// fills the input.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			ContactInfo ci = (ContactInfo) bundle.getSerializable("CONTACT");
			if (ci != null) {
				if (ci.phones.size() > 0) {
					// Replaces whatever was typed with the contact's name and first number.
					this.inputEditText.setText("姓名：" + ci.name + "\n号码:" + ci.phones.get(0));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player so its native resources are freed, then removes the receiver and the
		// recorder listeners added in onCreate.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		LocalBroadcastManager.getInstance(MaxApplication.o()).unregisterReceiver(messageReceiver);
		voiceRecorder.removeAmplitudeListener(voiceStateListener);
		voiceRecorder.removeRecordListener(recorderListener);
		maxApplication.d(false);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Playback stops when the screen leaves the foreground, and the bubble goes back to its
		// static icon.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			resetTalkbackIcon(playingImage, playingType);
		}
	}

	@Override
	protected void onResume() {
		this.inputEditText.requestFocus();
		MaxApplication.b(this.chatId);
		// The open chat has been read: its count goes, and the tab badge follows.
		MaxApplication.clearUnread(this.chatId);
		if (maxApplication.getMainActivity() != null) {
			HBMainScreen.updateUnreadBadge(maxApplication.getMainActivity());
		}
		super.onResume();
	}

	ListView messageListView;

	ChatMessageAdapter messageAdapter;

	private String chatTitle;

	String chatId;

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so all these
	 * listeners and handlers exist when onCreate attaches them.
	 */
	private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

	private String welcomeMessage = "欢迎您使用掌上宝。若您在使用过程中有任何的问题或建议，记得给我发消息反馈哦。";

	private View.OnClickListener leftButtonClickListener = new ChatFinishClickListener(this);

	private View.OnClickListener sendClickListener = new SendSmsClickListener(this);

	com.talretor.hb.bakapp.util.AmplitudeListener voiceStateListener = new AmplitudeListenerImpl(this);

	com.talretor.hb.bakapp.util.RecordListener recorderListener = new RecordResultListener(this);

	View.OnClickListener menuTwoClickListener = new PanelToggleClickListener(this);

	String[] smileyNames;

	int[] amplitudeImages = new int[] { com.talretor.hb.bakapp.R.drawable.amplitude_one,
			com.talretor.hb.bakapp.R.drawable.amplitude_two, com.talretor.hb.bakapp.R.drawable.amplitude_three,
			com.talretor.hb.bakapp.R.drawable.amplitude_four, };

	AdapterView.OnItemClickListener smileyItemClickListener = new EmojiItemClickListener(this);

	/**
	 * Kind "1" selects the friend-side icons and any other value the own-side ones; animation
	 * selects the animation resource rather than the static drawable.
	 */
	static int getTalkbackIcon(boolean animation, String kind) {
		if (kind.equals("1")) {
			if (animation) {
				return com.talretor.hb.bakapp.R.anim.chat_friend_talkback_play_animation;
			}
			return com.talretor.hb.bakapp.R.drawable.chat_friend_talkback_play;
		} else {
			if (animation) {
				return com.talretor.hb.bakapp.R.anim.chat_my_talkback_play_animation;
			}
			return com.talretor.hb.bakapp.R.drawable.chat_my_talkback_play;
		}
	}

	/**
	 * The icon is swapped back only while the background animation is running. A background that
	 * is not an AnimationDrawable throws inside the try, and the exception is logged with the icon
	 * left as it was.
	 */
	static void resetTalkbackIcon(ImageView playingImage, String kind) {
		try {
			int res = getTalkbackIcon(false, kind);
			if (res != -1) {
				AnimationDrawable d = (AnimationDrawable) playingImage.getBackground();
				if (d.isRunning()) {
					d.stop();
					playingImage.setBackgroundResource(res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放语音文件，并在气泡上播放动画
	 */
	static void playVoice(ChatActivity activity, String path, ImageView image, String kind) throws IOException {
		activity.playingType = kind;
		// Only one clip plays at a time: a running player is stopped and its bubble reset before a
		// player is made for the new file.
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			resetTalkbackIcon(activity.playingImage, kind);
		}
		activity.playingImage = image;
		activity.mediaPlayer = new MediaPlayer();
		File file = new File(path);
		FileInputStream stream = new FileInputStream(file);
		// The player reads from the file's descriptor; an IOException from opening the file or
		// from prepare reaches the caller before any animation starts.
		activity.mediaPlayer.setDataSource(stream.getFD());
		activity.mediaPlayer.prepare();
		activity.mediaPlayer.start();
		ImageView animatedImage = activity.playingImage;
		try {
			int res = getTalkbackIcon(true, kind);
			if (res != -1) {
				// Stopping and then starting restarts the animation from its first frame, even
				// when the drawable is already running.
				animatedImage.setBackgroundResource(res);
				AnimationDrawable d = (AnimationDrawable) animatedImage.getBackground();
				if (d.isRunning()) {
					d.stop();
				}
				d.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(activity, kind));
	}

	/**
	 * Instance shortcut to the static playVoice, for callers that hold the activity.
	 */
	void playVoice(String path, ImageView image, String kind) throws IOException {
		playVoice(this, path, image, kind);
	}

	/**
	 * 保存一条发出的消息并加入列表
	 */
	static void addSentMessage(ChatActivity activity, String content, String kind, String status) {
		// Order matters here: the list scrolls first, then the record is saved to get its id, then
		// the row is built, appended and shown. The keys cross the arguments: KIND holds status
		// and TYPE holds kind. For example, kind freeSmsType with status "0" and a stored id of 57
		// gives a row with ID "57", KIND "0" and TYPE "hb_free_sms".
		HashMap<String, Object> chatMessage = new HashMap<String, Object>();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		activity.messageListView.requestFocusFromTouch();
		// The selection is set before the new row is added, so it points at what was the last row.
		activity.messageListView.setSelection(activity.chatMessages.size() - 1);
		String id = saveChatMessage(activity.activityContext, activity.chatId, content, kind, status);
		chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.ID, id);
		chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.KIND, status);
		chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.TIME, time);
		chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.CONTENT, content);
		chatMessage.put(com.talretor.hb.bakapp.util.MessageKeys.TYPE, kind);
		activity.chatMessages.add(chatMessage);
		activity.messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 通过IM发送消息，8位的chatId直接作为接收方
	 */
	static void sendImMessage(ChatActivity activity, String body) {
		// The receiver is chatId when it is exactly 8 characters (after spaces were removed in
		// onCreate), otherwise the contact key. With neither, nothing is sent and no error is
		// raised.
		String receiver = null;
		if (activity.chatId.length() == 8) {
			receiver = activity.chatId;
		} else if (activity.contact != null && activity.contact.key != null) {
			receiver = activity.contact.key;
		}
		if (receiver != null) {
			TextRequest request = new TextRequest(receiver, "", body);
			// The response comes back on requestHandler.
			NetworkManager.getInstance().send(request, activity.requestHandler);
		}
	}

	/**
	 * Shows the amplitude image in place of the progress spinner while recording.
	 */
	static void showAmplitude(ChatActivity activity) {
		activity.amplitudeLayout.setVisibility(View.VISIBLE);
		activity.amplitudeProgress.setVisibility(View.GONE);
	}

	/**
	 * Returns the recorder to idle: the amplitude views are hidden, the spinner is ready for the
	 * next recording, and the button gets its idle look and text.
	 */
	static void resetRecorder(ChatActivity activity) {
		activity.recorderAmplitudeLayout.setVisibility(View.GONE);
		activity.amplitudeLayout.setVisibility(View.GONE);
		activity.amplitudeProgress.setVisibility(View.VISIBLE);
		activity.recorderButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_voice_btn);
		activity.recorderButton.setTextColor(Color.BLACK);
		activity.recorderButton.setText("按住 说话");
	}

	/**
	 * Acts only while the recorder button is showing: the text input and send button come back,
	 * and menuOne gets the back icon.
	 */
	static void switchToTextInput(ChatActivity activity) {
		if (activity.recorderButton.getVisibility() == View.VISIBLE) {
			activity.recorderButton.setVisibility(View.GONE);
			activity.inputEditText.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.menuOneButton.setBackgroundResource(com.talretor.hb.bakapp.R.xml.sms_icon_back_selector);
		}
	}

	/**
	 * Same button state as setRecordingButton, and it also shows the amplitude area.
	 */
	static void showRecording(ChatActivity activity) {
		activity.recorderAmplitudeLayout.setVisibility(View.VISIBLE);
		activity.recorderButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_voice_btn_sel);
		activity.recorderButton.setText("松开 结束");
	}

	static void setRecordingButton(ChatActivity activity) {
		activity.recorderButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_voice_btn_sel);
		activity.recorderButton.setText("松开 结束");
	}

	/**
	 * The button part of resetRecorder, without touching the amplitude views.
	 */
	static void resetRecorderButton(ChatActivity activity) {
		activity.recorderButton.setBackgroundResource(com.talretor.hb.bakapp.R.drawable.chat_voice_btn);
		activity.recorderButton.setTextColor(Color.BLACK);
		activity.recorderButton.setText("按住 说话");
	}

	/**
	 * Handler built in a field initializer, so it runs on the thread that created the activity;
	 * sendImMessage hands it to NetworkManager for responses.
	 */
	Handler requestHandler = new ChatMessageHandler(this);

	View.OnTouchListener voiceTouchListener = new RecordTouchListener(this);
	
	
	Handler handler = new MenuActionHandler(this);
}
