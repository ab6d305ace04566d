/*
 * Lists the device contacts from ContactRepository in a ContactListAdapter so the user can pick
 * friends to invite. Typing in the search box goes to SearchTextWatcher, and filtered results come
 * back through onContactsFiltered to showSearchResult. A letter index bar drives SearchCallback,
 * and its hint TextView is added straight to the WindowManager as an overlay that onDestroy
 * removes. Chosen numbers collect in selectedNumbers, which joinValues turns into one string and
 * the back key clears.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.ui.view.MyLetterListView;
import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友界面类
 */
public class MaxInviteFriend extends Activity {
	Context context;
	private LinearLayout searchLayout;
	private MyLetterListView letterListView; // 字母表
	EditText searchEdit;
	ImageView searchHint;
	TextView letterHintView;
	ListView friendListView;
	com.talretor.hb.bakapp.ui.view.LoadingDialog progressDialog;
	ContactListAdapter friendAdapter;
	Handler mainHandler;
	HideHintRunnable friendLoader;
	/**
	 * Loaded from the head-photo setting, defaulting to false.
	 */
	boolean featureEnabled;
	/**
	 * Holds the chosen numbers as map values; joinValues uses only the values.
	 */
	HashMap<String, String> selectedNumbers;
	HashMap<Integer,Boolean> checkedStates;
	InputMethodManager inputMethodManager;

	private WindowManager windowManager;

	private View.OnClickListener clickListener = new InviteClickListener(this);

	Handler messageHandler = new InviteHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗体属性
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.invite_friend_layout);
		context = this;
		// Created before the adapter and listeners so they can use it from the start.
		checkedStates = new HashMap<Integer, Boolean>();
		featureEnabled = (Boolean) AccountApp.loadSetting(this.context, AccountApp.headSwitchKey, false);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		searchHint = (ImageView) findViewById(R.id.search_img);
		searchEdit = (EditText) findViewById(R.id.edit_Search);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchLayout.setOnClickListener(clickListener);
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

		letterListView = (MyLetterListView) findViewById(R.id.letter_view);
		letterHintView = createLetterHint();
		letterListView.setOnLetterChangedListener(new SearchCallback(this));
		friendLoader = new HideHintRunnable(this);
		mainHandler = new Handler();

		friendListView = (ListView) findViewById(R.id.InviteFriendListView);
		friendListView.setOnScrollListener(new ListScrollListener(this));
		selectedNumbers = new HashMap<String, String>();

		ContactRepository cr = ContactRepository.getInstance(context);
		List<ContactInfo> cs = cr.getContacts();
		friendAdapter = new ContactListAdapter(this, cs);
		friendListView.setAdapter(friendAdapter);
		findViewById(R.id.btn_invite_friend).setOnClickListener(clickListener);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

	}

	private TextView createLetterHint() {
		// The hint is inflated without a parent because it lives in its own window, not in this
		// layout.
		TextView letterHint = (TextView) LayoutInflater.from(this.context).inflate(R.layout.list_popup_char_hint, null);
		try {
			letterHint.setVisibility(View.INVISIBLE);
			int len = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The overlay is wrap-content, neither touchable nor focusable so touches reach the
			// list below, and translucent. If adding it fails, the error is logged and the view is
			// returned unattached.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(len, len, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(letterHint, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return letterHint;
	}

	/**
	 * 显示搜索结果，无结果且有关键字时隐藏列表
	 */
	static void showSearchResult(MaxInviteFriend friend, List<ContactInfo> list) {
		String keyword = friend.searchEdit.getText().toString();
		// An empty result with a non-empty keyword hides the list. With an empty keyword the
		// adapter always gets the list, even an empty one.
		if (list.size() == 0 && !"".equals(keyword)) {
			friend.friendListView.setVisibility(View.GONE);
		} else {
			friend.friendAdapter.setItems(list);
			friend.friendAdapter.setFilterText(keyword);
			friend.friendListView.setVisibility(View.VISIBLE);
		}
	}

	static String joinValues(HashMap<String, String> values) {
		String result = null;
		try {
			// Values are joined with ";" in HashMap iteration order. For example, the values "123"
			// and "456" give "123;456" or "456;123". An empty map returns null.
			for (Map.Entry<String, String> e : values.entrySet()) {
				String v = e.getValue();
				if (result != null) {
					result += ";";
					result += v;
				} else {
					result = v;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}

	/** The list takes over: the keyboard goes away and the search box gives up its focus. */
	final void dismissInputMethod() {
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		clearSearchFocus(this);
	}

	final void onContactsFiltered(List<ContactInfo> list) {
		showSearchResult(this, list);
	}

	static void clearSearchFocus(MaxInviteFriend friend) {
		if (friend.searchEdit.hasFocus()) {
			friend.searchEdit.clearFocus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		windowManager.removeView(letterHintView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only a first, non-repeated back press clears the selection and closes the screen; every
		// other key reports itself unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			selectedNumbers.clear();
			finish();
			handled = true;
		}
		return handled;
	}

}
