/*
 * Shows one contact's numbers, call history, VIP level and action buttons. onCreate builds a
 * ContactInfo from the launch extras: a "number" string is resolved as a friend code or a phone
 * number, otherwise a serialized "contact" is used. It then adds one row per number to
 * phonesLayout and one row per call record to recordLayout. onResume then calls updateContactView,
 * which picks a display mode and fills in the header, buttons, photo and number names. The
 * phoneItems map is filled by addPhoneItems before updateContactView reads it. Clicks, server
 * replies and activity results go to separate helper classes that hold this activity; the static
 * wrappers let those helpers reach the private methods.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.CallbackHost;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;
import com.talretor.hb.bakapp.util.RecordComparator;
import com.talretor.hb.bakapp.util.RoundBitmapMaker;

import alvoVan.max.db.sms.ContactDao;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.db.entity.ChatMessage;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.ServerQueryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人详情类
 */
public class MaxContactDetail extends Activity {
	boolean inContacts;// 是否已经是好友
	boolean isAnonymous; // 陌生人页面
	/**
	 * Copied from the "from" extra; only the values 16, 64, 32 and 80 change how the portrait is
	 * loaded in updateContactView.
	 */
	private int fromSource;
	ContactInfo contact;
	private TextView nameText;
	private TextView levelText;
	private TextView levelView;
	ImageView commonContactImage; // 常用联系人Btn
	LinearLayout callLayout;
	Button contactDetailButton;
	Button callRecordButton;
	Button bottomButton;
	LinearLayout detailInfoLayout, phonesLayout, recordLayout;
	private LinearLayout bottomLayout;
	View leftLine, rightLine, leftLine2, rightLine2;
	LoadingDialog progressDialog;
	/**
	 * Phone row holders keyed by index: 4098 plus the phone's position for numbers, and 4097 for
	 * the contact's key row.
	 */
	Map<Integer, ContactDetailHolder> phoneItems;

	private ImageView bottomImage;
	private ImageView contactEditImage;
	private ImageView addOldContactImage;
	private ImageView addFromFriendImage;
	private boolean showSweetHead;
	private boolean loadPhoto;
	private static final int DISPLAY_MODE_UNCERTAINTY = 0x9001;
	private static final int DISPLAY_MODE_FRIEND = 0x9002;
	private static final int DISPLAY_MODE_UNFRIEND = 0x9003;
	/**
	 * Recomputed on every updateContactView call, and keeps its last value between calls.
	 */
	int displayMode = DISPLAY_MODE_UNCERTAINTY;

	List<ChatMessage> callRecords;
	Context context;

	void loadCallRecords() {
		// Starts empty so a contact with no key and no phones still reaches the sort and the "no
		// records" branch.
		callRecords = new ArrayList<ChatMessage>();
		if (contact.key != null) {
			// Replaces the empty list with the app's records for the key; the per-phone records
			// below are appended to it.
			callRecords = RecordDao.getRecordsByPhone(contact.key);
		}
		int size = contact.phones.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				// Each phone adds both the app's records and the system call log's records, so one
				// contact can collect several sources before sorting.
				callRecords.addAll(RecordDao.getRecordsByPhone(contact.phones.get(i)));
				callRecords.addAll(RecordDao.getSystemRecordsByPhone(this, contact.phones.get(i)));
			}
		}
		Collections.sort(callRecords, new RecordComparator());
		if (callRecords.size() > 0) {
			int recordCount = callRecords.size();
			for (int j = 0; j < recordCount; j++) {
				ChatMessage r = callRecords.get(j);
				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View recordLayout = inflater.inflate(R.layout.contact_detail_record_item, null, false);
				TextView time = (TextView) recordLayout.findViewById(R.id.callrecord_time);
				TextView type = (TextView) recordLayout.findViewById(R.id.text_callrecord_type);
				TextView talkTime = (TextView) recordLayout.findViewById(R.id.talk_time);
				long i2 = r.getTime();
				time.setText(RecordDao.formatRelativeTime(new Date(i2)));
				// For call rows the file URL field carries the talk-time text, and the send status
				// carries the call type.
				String callTime = r.getFileUrl();
				int recordTypeId = r.getSendStatus();
				// An unconnected call shows its text in red (ARGB 0xfffe0000).
				if (callTime.equals(RecordDao.unconnectedText)) {
					talkTime.setTextColor(0xfffe0000);
				}
				switch (recordTypeId) {
				case 1:
					setRecordText(R.string.incoming, callTime, type, talkTime);
					break;
				case 2:
					setRecordText(R.string.out_going, callTime, type, talkTime);
					break;
				case 3:
					// A missed call that did connect gets the "响铃" prefix before its duration;
					// unconnected text is shown unchanged.
					if (callTime.equals(RecordDao.unconnectedText)) {
						callTime = callTime;
					} else {
						callTime = "响铃" + callTime;
					}
					setRecordText(R.string.missed, callTime, type, talkTime);
					break;
				// Types other than 1, 2 or 3 still add a row, but leave its type and time texts as
				// inflated.
				default:
					break;
				}
				this.recordLayout.addView(recordLayout);
				// The delete-records control is shown once there is at least one row and hidden
				// when the sorted list is empty.
				findViewById(R.id.del_record_layout).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.del_record_layout).setVisibility(View.GONE);
		}

	}

	/**
	 * 取等级头衔规则
	 */
	private static String[] getLevelNames(int level) {
		// Defaults apply to any level of 1 or below. For example, level 3 falls in (2, 3] and
		// returns {"白金贵宾", "VIP3"}, and any level above 5 returns the VIP6 pair.
		String[] arr = { "普通贵宾", "VIP1" };
		try {
			if (level > 1 && level <= 2) {
				arr[0] = "黄金贵宾";
				arr[1] = "VIP2";
			} else if (level > 2 && level <= 3) {
				arr[0] = "白金贵宾";
				arr[1] = "VIP3";
			} else if (level > 3 && level <= 4) {
				arr[0] = "钻石贵宾";
				arr[1] = "VIP4";
			} else if (level > 4 && level <= 5) {
				arr[0] = "皇冠贵宾";
				arr[1] = "VIP5";
			} else if (level > 5) {
				arr[0] = "至尊贵宾";
				arr[1] = "VIP6";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}

	private boolean isInLocalContacts(ContactInfo ci) {
		boolean isInContacts = false;
		try {
			// The repository instance is requested before the DAO lookup.
			ContactRepository.getInstance(this.context);
			// 在好友表查找
			int id = ContactDao.findIdByAccountOrContact(ci.key, String.valueOf(ci.id));
			// A non-negative id means a match. As a side effect it is stored in ci.localId, and
			// any exception leaves the result false.
			if (id >= 0) {
				isInContacts = true;
				ci.localId = id;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInContacts;
	}

	private View createPhoneItem(int index) {
		View phoneView = LayoutInflater.from(this).inflate(R.layout.contact_detail_item_layout, null);
		ContactDetailHolder holder = new ContactDetailHolder(this);
		holder.index = index;
		holder.nameText = (TextView) phoneView.findViewById(R.id.phone_tv);
		holder.phoneText = (TextView) phoneView.findViewById(R.id.address_tv);
		holder.itemView = phoneView.findViewById(R.id.call_layout);
		if (phoneItems == null) {
			phoneItems = new HashMap<Integer, ContactDetailHolder>();
		}
		// The holder is set as the row's tag so the shared callClickListener can tell which number
		// was tapped; a repeated index replaces the earlier holder in the map.
		holder.itemView.setTag(holder);
		holder.itemView.setOnClickListener(callClickListener);
		phoneItems.put(index, holder);
		return phoneView;
	}

	final void addPhoneItems() {
		ContactDetailHolder holder;
		int size = contact.phones.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String number = contact.phones.get(i);
				// Phone rows use index 4098 plus the position, so the first number is 4098, the
				// second 4099, and so on.
				View phoneItem = createPhoneItem(i + 4098);
				holder = phoneItems.get(i + 4098);
				// A number that passes the friend-code check is marked selected only when the
				// contact also has a key. Selected rows are skipped by the name lookup in
				// updateContactView.
				boolean local = ContactRepository.isValidFriendCode(number);
				if (local && contact.key != null && !"".equals(contact.key)) {
					holder.selected = true;
				}
				phonesLayout.addView(phoneItem);
			}
		}
		// When the contact has a key, a row for it is appended at index 4097 after the numbers,
		// labelled "免费" and always selected.
		if (contact.key != null && !"".equals(contact.key)) {
			View phoneItem = createPhoneItem(4097);
			holder = phoneItems.get(4097);
			holder.nameText.setText(contact.key);
			holder.phoneText.setText("免费");
			holder.selected = true;
			phonesLayout.addView(phoneItem);

		}
	}

	private static void setRecordText(int typeId, String talkTime, TextView type, TextView time) {
		type.setText(typeId);
		time.setText(talkTime);
	}

	private void showSendSmsBottom() {
		bottomLayout.setVisibility(View.VISIBLE);
		bottomImage.setImageResource(R.drawable.contact_detail_send_msg);
		bottomButton.setText("发送免费短信");
	}

	private void showInviteBottom() {
		bottomLayout.setVisibility(View.VISIBLE);
		bottomImage.setImageResource(R.drawable.contact_detail_invite_ta);
		bottomButton.setText("邀请TA一起拨打免费电话");
	}

	private void updateContactView(ContactInfo ci) {
		if (ci != null) {
			// Example: id -1 with an empty key is UNFRIEND, any id other than -1 is UNCERTAINTY,
			// and id -1 with a key is FRIEND.
			if (ci.id == -1 && (ci.key == null || "".equals(ci.key))) {
				displayMode = DISPLAY_MODE_UNFRIEND;
			} else if (ci.id != -1) {
				displayMode = DISPLAY_MODE_UNCERTAINTY;
			} else if (ci.key != null && !"".equals(ci.key)) {
				displayMode = DISPLAY_MODE_FRIEND;
			}
			switch (displayMode) {
			case DISPLAY_MODE_UNCERTAINTY:
				addFromFriendImage.setVisibility(View.GONE);
				addOldContactImage.setVisibility(View.GONE);
				contactEditImage.setVisibility(View.VISIBLE);
				commonContactImage.setVisibility(View.VISIBLE);
				if (ci.key != null && !"".equals(ci.key)) {
					showSendSmsBottom();
					((TextView) findViewById(R.id.tv_title)).setText("好友详情");
					((Button) findViewById(R.id.contact_detail_btn)).setText("好友详情");
				} else {
					showInviteBottom();
				}
				// The common-contact icon switches to its cancel form when isInLocalContacts found
				// the contact in onCreate.
				if (inContacts) {
					commonContactImage.setImageResource(R.drawable.btn_cancel_common);
				}
				break;
			case DISPLAY_MODE_FRIEND:
				addFromFriendImage.setVisibility(View.VISIBLE);
				addOldContactImage.setVisibility(View.GONE);
				contactEditImage.setVisibility(View.GONE);
				commonContactImage.setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_title)).setText("好友详情");
				((Button) findViewById(R.id.contact_detail_btn)).setText("好友详情");
				showSendSmsBottom();
				break;
			case DISPLAY_MODE_UNFRIEND:
				addFromFriendImage.setVisibility(View.VISIBLE);
				addOldContactImage.setVisibility(View.VISIBLE);
				contactEditImage.setVisibility(View.GONE);
				commonContactImage.setVisibility(View.GONE);
				showInviteBottom();
				break;
			default:
				break;
			}
			// A contact with no id but at least one phone always shows the add-from-friend button,
			// whatever the mode chose.
			if (ci.id == -1) {
				if (ci.phones.size() > 0) {
					addFromFriendImage.setVisibility(View.VISIBLE);
				}
			}
			// A negative level hides nothing and leaves the level views as they are in the layout.
			if (ci.level >= 0) {
				levelText.setVisibility(View.VISIBLE);
				levelView.setVisibility(View.VISIBLE);
				String[] arr = getLevelNames(ci.level);
				levelText.setText(arr[0]);
				levelView.setText(arr[1]);
			}

			if (((fromSource == 32) || (fromSource == 80)) && ci.key != null && !"".equals(ci.key) && ci.remark != null && !"".equals(ci.remark)) {
				// For sources 32 and 80 the remark is passed as the image source.
				// ContactPhotoCallback receives the drawable when it is loaded.
				DrawableManager.getInstance().loadDrawable(null, ci.remark, new ContactPhotoCallback(this));
			}
			if (((fromSource == 16) || (fromSource == 64)) && ci.id != -1 && loadPhoto) {
				// For sources 16 and 64 the photo is read synchronously from the system contact by
				// id, only when the head-photo setting loaded in onCreate is on, and is shown
				// rounded.
				Drawable d = ContactRepository.loadContactPhoto(context.getContentResolver(), ci.id);
				if (d != null) {
					BitmapDrawable bd = (BitmapDrawable) d;
					ImageView portrait = (ImageView) findViewById(R.id.portrait);
					portrait.setImageBitmap(RoundBitmapMaker.roundBitmap(bd.getBitmap()));
				}
			}
			// This runs after the other photo branches, so when the flag is set its fixed image
			// wins.
			if (showSweetHead) {
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_sweet_head);
				ImageView portrait = (ImageView) findViewById(R.id.portrait);
				portrait.setImageBitmap(bd.getBitmap());
			}
			// The title falls back from the name to the first phone and then to the key, and stays
			// unchanged if all three are empty.
			if (ci.name != null && ci.name.length() > 0) {
				nameText.setText(ci.name);
			} else if (ci.phones.size() > 0) {
				nameText.setText(ci.phones.get(0));
			} else if (ci.key != null && ci.key.length() > 0) {
				nameText.setText(ci.key);
			}
			// Indexes run from 4098 upward, one per map entry. When the key row exists, the map
			// holds one entry more than there are phones, so the last index has no holder and the
			// null check skips it.
			int size = phoneItems == null ? 0 : phoneItems.size();
			for (int i = 0; i < size; i++) {
				int index = i + 4098;
				switch (index) {
				case 4097:
					phoneItems.get(index).nameText.setText(ci.key);
					break;
				default:
					ContactDetailHolder holder = phoneItems.get(index);
					if (holder != null && !holder.selected) {
						String number = ci.phones.get(index - 4098);
						holder.nameText.setText(number);
						// The raw number is shown first. The lookup gets the row index so
						// PhoneNameCallback can find the same holder and replace the text later.
						CallbackHost.getInstance().lookupNumber(context, number, index, new PhoneNameCallback(this));
					}
					break;
				}
			}
		}
	}

	private void requestCall(String friendPhone) {
		// The server request runs on its own thread and reports back through handler. The loading
		// dialog is kept in progressDialog so it can be reached later.
		Thread t = new Thread(new ServerQueryRequest(handler, "5", friendPhone));
		t.start();
		progressDialog = DialogUtil.showLoadingDialog(this, "正在处理,请稍候...");
	}

	/**
	 * 多个号码时让用户选择其一，只有一个号码时直接呼叫
	 */
	static void chooseNumberToCall(MaxContactDetail detail, List<String> numbers, String name) {
		int size = numbers.size();
		// Example: two numbers build a two-item dialog titled with the name and "有2号码"; the tapped
		// item goes to PhoneChoiceListener. One number calls directly, and none shows a toast.
		if (1 < size) {
			String[] items = new String[size];
			Iterator<String> iterator = numbers.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				items[i] = iterator.next().toString();
				i++;
			}
			new AlertDialog.Builder(detail.context).setIcon(android.R.drawable.btn_star)
					.setTitle(name + "有" + size + "号码，请选择其中一个")
					.setItems(items, new PhoneChoiceListener(detail, numbers, name)).create().show();
		} else if (1 == size) {
			detail.requestCall(numbers.get(0));
		} else {
			new MessageToast(detail.context, "亲，TA目前暂时不方便和您联络，请稍后再试");
		}
	}

	/** The invite button's name for chooseNumberToCall. */
	static void startGroupCall(MaxContactDetail detail, List<String> numbers, String name) {
		chooseNumberToCall(detail, numbers, name);
	}

	/**
	 * These static forwarders let the package's listener and handler classes reach the private
	 * requestCall and updateContactView.
	 */
	static void requestCall(MaxContactDetail detail, String friendPhone) {
		detail.requestCall(friendPhone);
	}

	static void updateContactView(MaxContactDetail detail, ContactInfo ci) {
		detail.updateContactView(ci);
	}

	/**
	 * These are created during field initialisation, before onCreate, so createPhoneItem and the
	 * view bindings can use them at once.
	 */
	private View.OnClickListener callClickListener = new ContactCallListener(this);
	private View.OnClickListener clickListener = new ContactDetailClickListener(this);

	Handler handler = new MaxContactDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		context = this;
		((TextView) findViewById(R.id.tv_title)).setText("联系人详情");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		// Reads the head-photo setting, defaulting to false, which updateContactView checks before
		// loading a system photo.
		this.loadPhoto = (Boolean) AccountApp.loadSetting(this.context, AccountApp.headSwitchKey, false);
		Intent intent = this.getIntent();
		Bundle bd = intent.getExtras();
		if (bd != null) {
			String number = bd.getString("number");
			ContactInfo ci = (ContactInfo) bd.getSerializable("contact");
			fromSource = bd.getInt("from");
			// A non-empty "number" extra takes precedence over a serialized "contact" extra.
			if (number != null && !"".equals(number)) {
				boolean local = ContactRepository.isValidFriendCode(number);
				if (local) {
					ContactRepository.getInstance(this);
					// A friend code is looked up among friends. If none is found, a new contact
					// holds the code as its key, so it is treated as a friend.
					contact = ContactRepository.loadFriendById(number);
					if (contact == null) {
						contact = new ContactInfo();
						contact.key = number;
					}
				} else {
					ContactRepository cr = ContactRepository.getInstance(this.context);
					// A plain number is looked up among device contacts. If none is found, a new
					// contact holds it as its only phone, which updateContactView shows as
					// UNFRIEND.
					contact = cr.findContactByNumber(number);
					if (contact == null) {
						contact = new ContactInfo();
						contact.phones.add(number);
					}
				}
			} else if (ci != null) {
				contact = ci;
			}
		}
		// Views are bound and rows built only when a contact was resolved. Otherwise an option
		// dialog is shown, and onResume's null argument makes updateContactView do nothing.
		if (contact != null) {
			inContacts = isInLocalContacts(contact);
			if (contact.id == -1 && (contact.key == null || "".equals(contact.key))) {
				isAnonymous = true;
			}

			nameText = (TextView) this.findViewById(R.id.name_tv);
			levelText = (TextView) this.findViewById(R.id.level_text);
			bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
			bottomImage = (ImageView) findViewById(R.id.bottom_img);
			bottomButton = (Button) findViewById(R.id.bottom_btn);

			contactEditImage = (ImageView) findViewById(R.id.btn_contact_edit);
			addFromFriendImage = (ImageView) findViewById(R.id.btn_add_contact_from_friend);
			addOldContactImage = (ImageView) findViewById(R.id.btn_add_oldcontact);

			phonesLayout = (LinearLayout) findViewById(R.id.phonesLayout);
			recordLayout = (LinearLayout) findViewById(R.id.RecordLayout);

			commonContactImage = (ImageView) findViewById(R.id.common_contact_img);
			levelView = (TextView) findViewById(R.id.level_tv);

			contactDetailButton = (Button) findViewById(R.id.contact_detail_btn);
			callRecordButton = (Button) findViewById(R.id.call_record_btn);

			leftLine = findViewById(R.id.left_line);
			rightLine = findViewById(R.id.right_line);
			leftLine2 = findViewById(R.id.left_line2);
			rightLine2 = findViewById(R.id.right_line2);

			findViewById(R.id.del_record_layout).setOnClickListener(clickListener);

			detailInfoLayout = (LinearLayout) findViewById(R.id.conntect_detail_info);
			callLayout = (LinearLayout) findViewById(R.id.conntect_call);

			commonContactImage.setOnClickListener(clickListener);
			bottomLayout.setOnClickListener(clickListener);
			contactEditImage.setOnClickListener(clickListener);
			addOldContactImage.setOnClickListener(clickListener);
			addFromFriendImage.setOnClickListener(clickListener);
			contactDetailButton.setOnClickListener(clickListener);
			callRecordButton.setOnClickListener(clickListener);

			// Phone rows must be built before onResume, because updateContactView reads phoneItems
			// to fill in names.
			addPhoneItems();

			loadCallRecords();

			MaxApplication.getInstance();
			MaxApplication.refreshState();
			((ImageView) findViewById(R.id.portrait)).setBackgroundResource(R.drawable.default_friend_icon);
		} else {
			DialogUtil.showOptionDialog(this.context, handler, "温馨提示", "参数有误，正在努力解决中，谢谢支持。", "返回", 8193);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes made in screens started from here show up when the user
		// returns.
		updateContactView(contact);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored. Code 49 saves the contact and codes 50 and
		// 51 reload it, each on a background thread.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 49:
				new Thread(new ContactSaveRunnable(this)).start();
				break;
			case 50:
			case 51:
				new Thread(new ContactLoadRunnable(this)).start();
				break;
			default:
				break;
			}
		}
	}

}
