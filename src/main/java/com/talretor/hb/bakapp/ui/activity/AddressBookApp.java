/*
 * Shows the device contacts as a list to pick from, with a search box, a letter index and, when
 * the intent's "ISMULT" flag is set, a bottom button that counts the contacts picked for a
 * multi-party call. Picks are held in selectedContacts; selectContact either adds a contact at
 * once or, when it has several numbers, asks through a list dialog whose reply goes to
 * messageHandler. A floating letter hint is attached to the window manager in onCreate and removed
 * in onDestroy, which also releases the photo cache.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.ui.view.MyLetterListView;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.ContactPhotoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddressBookApp extends BaseActivity {
	EditText searchEdit;// 过滤器输入控件
	boolean multiMode;// 多方通话
	private LinearLayout bottomLayout;
	private Button bottomButton;
	private WindowManager windowManager;
	ContactAdapter contactAdapter;
	ListView contactList;
	List<ContactInfo> contacts;
	HideLabelTask helper;
	/**
	 * Keyed by contact id, so picking the same contact again replaces its entry rather than adding
	 * a second one.
	 */
	HashMap<Integer, ContactInfo> selectedContacts = new HashMap<Integer, ContactInfo>();
	/**
	 * Static, so all instances of this screen share it and it holds the view of the most recently
	 * created one.
	 */
	public static MyLetterListView letterView;
	boolean headSwitchOn;
	Handler messageHandler = new ContactHandler(this);

	private LinearLayout searchLayout;
	TextView popupHint;
	Handler handler;
	String searchKeyword;
	private InputMethodManager inputMethodManager;

	private View.OnClickListener clickListener = new ConfirmClickListener(this);

	/**
	 * Inflates the hint and adds it as its own translucent window that ignores touch and focus and
	 * starts out invisible. If adding fails, the stack trace is printed and the unattached hint is
	 * still returned.
	 */
	private TextView createPopupHint() {
		TextView hint = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_popup_char_hint, null);
		try {
			hint.setVisibility(View.INVISIBLE);
			int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, flags,
					PixelFormat.TRANSLUCENT);
			this.windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
			this.windowManager.addView(hint, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hint;
	}

	// Asks for a number when the contact has several, otherwise adds the contact to the selection
	static void selectContact(AddressBookApp app, ContactInfo contact) {
		String[] numbers = new String[contact.phones.size()];
		Iterator<String> iterator = contact.phones.iterator();
		int count = 0;
		while (iterator.hasNext()) {
			numbers[count] = iterator.next().toString();
			count++;
		}
		// A contact with zero or one number takes the else branch and is added at once; with two
		// or more, the dialog is shown with request code 100 and the contact as its tag.
		if (count > 1) {
			DialogUtil.showListDialogWithTag(app, app.messageHandler, "请选择号码", numbers, 100, contact);
		} else {
			// The copy carries only the name and the same phones list object, not a copy of that
			// list.
			ContactInfo selected = new ContactInfo();
			selected.name = contact.name;
			selected.phones = contact.phones;
			app.selectedContacts.put(contact.id, selected);
			app.updateMultiButton();
			app.contactAdapter.notifyDataSetChanged();
		}
	}

	static void addSelectedContact(AddressBookApp app, ContactInfo contact) {
		selectContact(app, contact);
	}

	/**
	 * The list follows HashMap iteration order, which is not the order in which contacts were
	 * picked.
	 */
	static List<ContactInfo> toList(HashMap<Integer, ContactInfo> map) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		try {
			for (Map.Entry<Integer, ContactInfo> entry : map.entrySet()) {
				list.add(entry.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * For example, three picks give "多方通话 ( 3人 )"; an empty selection shows the label without a
	 * count.
	 */
	final void updateMultiButton() {
		if (this.selectedContacts.size() != 0)
			bottomButton.setText("多方通话 ( " + this.selectedContacts.size() + "人 )");
		else {
			this.bottomButton.setText("多方通话 ");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_main);
		headSwitchOn = (Boolean) AccountApp.loadSetting(this,
				AccountApp.headSwitchKey, false);
		((TextView) findViewById(R.id.tv_title)).setText("选择联系人");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				new AddressBookBackListener(this));
		contactList = (ListView) findViewById(R.id.listView);
		helper = new HideLabelTask(this);
		handler = new Handler();
		searchEdit = (EditText) findViewById(R.id.edit_Search);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_search);
		// setCompoundDrawables draws only within these bounds: left 4 to right 32 and top 0 to
		// bottom 28, an area of 28 by 28 pixels.
		drawable.setBounds(4, 0, 32, 28);
		searchEdit.setCompoundDrawablePadding(10);
		searchEdit.setCompoundDrawables(drawable, null, null, null);
		searchLayout = ((LinearLayout) findViewById(R.id.search_layout));
		letterView = (MyLetterListView) findViewById(R.id.letter_view);
		letterView.setLetterListener(new SearchResultCallback(this));

		contacts = ContactRepository.getInstance(this).getContacts();
		inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		contactAdapter = new ContactAdapter(this);
		searchEdit.setHint("搜索联系人");
		contactList.setAdapter(contactAdapter);
		contactList.setOnScrollListener(scrollListener);
		bottomLayout = ((LinearLayout) findViewById(R.id.bottom_parent_layout));
		bottomButton = ((Button) findViewById(R.id.bottom_btn));
		popupHint = createPopupHint();
		searchLayout.setOnClickListener(clickListener);
		searchEdit.addTextChangedListener(new AddressBookSearchWatcher(this));
		searchEdit.setOnFocusChangeListener(new AddressBookSearchFocusListener(this));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, or with the flag false, the bottom layout keeps the visibility set
			// in the layout and gets no click listener.
			multiMode = bundle.getBoolean("ISMULT");
			if (multiMode) {
				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.setOnClickListener(this.clickListener);
				bottomButton.setText("多方通话 ");
			}
		}
	}

	/**
	 * Although declared after onCreate, this field is set when the object is built, so it already
	 * holds its listener when onCreate passes it to the list.
	 */
	private AbsListView.OnScrollListener scrollListener = new AddressBookScrollListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		windowManager.removeView(popupHint);
		ContactPhotoCache.getInstance(this).release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return false;
	}
}
