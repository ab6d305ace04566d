/*
 * Builds an account settings screen from the acount_layout layout: two groups of labelled menu
 * rows, three on/off switches and a call-mode chooser. onCreate wires each view to a listener
 * object, reads the switch states through loadSetting, draws them with setSwitchImage and shows
 * the current call mode as text. saveSetting and loadSetting share one preferences file,
 * "shared_file", and choose boolean or string storage by whether the key ends with "switch". The
 * call-mode view is inflated once and kept in callModeView, and updateCallModeTable marks its rows
 * according to the callMode field.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

public class AccountApp extends Activity {
	ViewGroup callModeView;
	Dialog dialog;
	SharedPreferences prefs;// 回拨方式设置
	Context context;
	LoadingDialog dialogOne;
	LoadingDialog dialogTwo;
	/**
	 * 标题
	 */
	private String title;
	private LinearLayout memberLayout1, memberLayout3;
	ImageView answerImage, switchImage, localImage;
	private RelativeLayout callModeItem, answerItem, switchItem, localItem;
	boolean headSwitchOn, localSwitchOn, answerSwitchOn;
	public static String headSwitchKey = "head_switch",
			localSwitchKey = "local_switch",
			answerSwitchKey = "answer_switch",
			singSwitchKey = "sing_switch";
	String changePasswordLabel = "修改密码", recoverPasswordLabel = "找回密码",
			switchAccountLabel = "切换账号", registerNumberLabel = "注册新号码",
			blacklistLabel = "黑名单", queryBalanceLabel = "查询余额";
	private String[] menuItemsFirst = { queryBalanceLabel,
			changePasswordLabel, recoverPasswordLabel };
	private String[] menuItemsSecond = { switchAccountLabel,
			registerNumberLabel, blacklistLabel };
	/**
	 * Copied from MaxApplication.callMode when the activity is built; updateCallModeTable reads
	 * this copy, while refreshCallModeText reads the shared static value.
	 */
	int callMode = MaxApplication.callMode;

	private View.OnClickListener clickListener = new AccountMenuClickListener(
			this);

	@SuppressWarnings("deprecation")
	Handler handler = new AccountHandler(this);

	/**
	 * Inflates one account_setting2 row per label and appends it to layout. Every row's clickable
	 * area gets the same clickListener and carries its label as its tag.
	 */
	private void addSettingRows(LinearLayout layout, String[] rowLabels) {
		int menuItemsCount = rowLabels.length;
		for (int i = 0; i < menuItemsCount; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.account_setting2, null);
			View line1 = view.findViewById(R.id.Line1);
			View line2 = view.findViewById(R.id.Line2);
			TextView labelText = (TextView) view.findViewById(R.id.part_text);

			LinearLayout itemLayout = (LinearLayout) view
					.findViewById(R.id.more_layout);
			itemLayout.setOnClickListener(clickListener);
			itemLayout.setTag(rowLabels[i]);

			labelText.setText(rowLabels[i]);
			// Divider rule by row count: a single row zeroes the margins of both Line1 and Line2;
			// with two rows the first zeroes Line1's margins, and the second hides Line1 and
			// zeroes Line2's; with three or more, as for the three labels in menuItemsFirst, row 0
			// zeroes Line1, row 2 hides Line1 and zeroes Line2, and row 1 only hides Line1.
			if (menuItemsCount == 1) {
				LinearLayout.LayoutParams lineLp = (android.widget.LinearLayout.LayoutParams) line1
						.getLayoutParams();
				lineLp.setMargins(0, 0, 0, 0);
				lineLp = (android.widget.LinearLayout.LayoutParams) line2
						.getLayoutParams();
				lineLp.setMargins(0, 0, 0, 0);
			} else if (menuItemsCount == 2) {
				if (i == 0) {
					LinearLayout.LayoutParams lineLp = (android.widget.LinearLayout.LayoutParams) line1
							.getLayoutParams();
					lineLp.setMargins(0, 0, 0, 0);
				} else {
					line1.setVisibility(View.GONE);
					LinearLayout.LayoutParams lineLp = (android.widget.LinearLayout.LayoutParams) line2
							.getLayoutParams();
					lineLp.setMargins(0, 0, 0, 0);
				}
			} else {
				if (i == 0) {
					LinearLayout.LayoutParams lineLp = (android.widget.LinearLayout.LayoutParams) line1
							.getLayoutParams();
					lineLp.setMargins(0, 0, 0, 0);
				} else if (i == (menuItemsCount - 1)) {
					line1.setVisibility(View.GONE);
					LinearLayout.LayoutParams lineLp = (android.widget.LinearLayout.LayoutParams) line2
							.getLayoutParams();
					lineLp.setMargins(0, 0, 0, 0);
				} else {
					line1.setVisibility(View.GONE);
				}

			}

			// Rows are added in label order, so the array order is the on-screen order.
			layout.addView(view);
		}
	}

	// Marks the row of the current call mode as selected in the call mode view
	static void updateCallModeTable(AccountApp app) {
		// Clears every child first so that at most one row stays selected; an unknown mode leaves
		// none selected.
		for (int i = 0; i < app.callModeView.getChildCount(); i++) {
			app.callModeView.getChildAt(i).setSelected(false);
		}
		switch (app.callMode) {
			case 273:
				app.callModeView.findViewById(R.id.call_mode_back_layout).setSelected(true);
				break;
			case 274:
				app.callModeView.findViewById(R.id.call_mode_wifi_layout).setSelected(true);
				break;
			case 275:
				app.callModeView.findViewById(R.id.call_mode_wifi3g_layout).setSelected(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns false and writes nothing when key is null or empty, or when value is null or the
	 * empty string; otherwise it writes synchronously with commit and returns true. For a key
	 * ending in "switch" the value goes through String.valueOf and Boolean.valueOf, so true or
	 * "TRUE" store true and any other value, such as 1, stores false; other keys store
	 * String.valueOf(value).
	 */
	public static boolean saveSetting(Context context, String key, Object value) {
		boolean saved = false;
		SharedPreferences shared = context.getSharedPreferences("shared_file",
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key) && value != null
				&& !"".equals(value)) {
			SharedPreferences.Editor editor = shared.edit();
			if (key.endsWith("switch")) {
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
			} else {
				editor.putString(key, String.valueOf(value));
			}
			editor.commit();
			saved = true;
		}
		return saved;
	}

	/**
	 * Mirrors saveSetting: with a null or empty key or default it returns defaultValue untouched
	 * without reading. Otherwise a key ending in "switch" yields a Boolean, so loadSetting(ctx,
	 * headSwitchKey, false) gives the stored flag or false, and any other key yields a String. If
	 * a switch key holds another type, getBoolean throws ClassCastException, and that exception
	 * reaches the caller.
	 */
	public static Object loadSetting(Context context, String key, Object defaultValue) {
		Object loe = null;
		SharedPreferences shared = context.getSharedPreferences("shared_file",
				Context.MODE_PRIVATE);
		if (key != null && !"".equals(key) && defaultValue != null
				&& !"".equals(defaultValue)) {
			if (key.endsWith("switch")) {
				loe = shared.getBoolean(key,
						Boolean.valueOf(String.valueOf(defaultValue)));
			} else {
				loe = shared.getString(key,
						String.valueOf(defaultValue));
			}
		} else {
			loe = defaultValue;
		}
		return loe;
	}

	/**
	 * Sets the selected switch drawable as the background when on is true, and the plain one
	 * otherwise.
	 */
	static void setSwitchImage(ImageView img, boolean on) {
		img.setBackgroundResource(on ? R.drawable.btn_settings_switch_sel
				: R.drawable.btn_settings_switch);
	}

	/**
	 * Shows a label only for modes 273, 274 and 275; any other value leaves the current_callmodel
	 * text unchanged.
	 */
	public final void refreshCallModeText() {
		if (MaxApplication.callMode == 273) {
			((TextView) findViewById(R.id.current_callmodel)).setText("默认回拨");
		} else if (MaxApplication.callMode == 274) {
			((TextView) findViewById(R.id.current_callmodel))
					.setText("WiFi下默认直拨");
		} else if (MaxApplication.callMode == 275) {
			((TextView) findViewById(R.id.current_callmodel))
					.setText("WiFi和3G下默认直拨");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any of the findViewById calls below.
		setContentView(R.layout.acount_layout);
		context = this;
		// The title is set only when the intent carries extras; otherwise the layout's own text
		// stays.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.title = extras.getString("title");
			((TextView) findViewById(R.id.tv_title)).setText(this.title);
		}
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				new FinishClickListener(this));
		findViewById(R.id.checknet).setOnClickListener(
				new OpenNetworkAnalysisListener(this));
		memberLayout1 = (LinearLayout) findViewById(R.id.member_id_01);
		memberLayout3 = (LinearLayout) findViewById(R.id.member_id_03);
		addSettingRows(memberLayout1, menuItemsFirst);

		answerImage = (ImageView) findViewById(R.id.answer_img);
		switchImage = (ImageView) findViewById(R.id.btn_on_img);
		localImage = (ImageView) findViewById(R.id.local_img);
		callModeItem = (RelativeLayout) findViewById(R.id.callMode);
		answerItem = (RelativeLayout) findViewById(R.id.answer);
		switchItem = (RelativeLayout) findViewById(R.id.btn_on);
		localItem = (RelativeLayout) findViewById(R.id.local);

		// Inflated with no parent, so it is not on screen here; it is kept in callModeView for
		// updateCallModeTable and for the listeners attached below.
		callModeView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.call_mode_layout, null);
		// A separate preferences file from the "shared_file" used by saveSetting and loadSetting.
		prefs = getSharedPreferences("call_mode", Context.MODE_PRIVATE);
		AccountClickListener accountClickListener = new AccountClickListener(this);
		callModeView.findViewById(R.id.call_mode_back_layout).setOnClickListener(
				accountClickListener);
		callModeView.findViewById(R.id.call_mode_wifi_layout).setOnClickListener(
				accountClickListener);
		callModeView.findViewById(R.id.call_mode_wifi3g_layout).setOnClickListener(
				accountClickListener);
		callModeView.findViewById(R.id.call_mode_confirm).setOnClickListener(
				new AccountSaveClickListener(this));

		// One listener instance serves all four setting rows.
		AccountSettingsClickListener accountSettingsClickListener = new AccountSettingsClickListener(this);
		callModeItem.setOnClickListener(accountSettingsClickListener);
		answerItem.setOnClickListener(accountSettingsClickListener);
		switchItem.setOnClickListener(accountSettingsClickListener);
		localItem.setOnClickListener(accountSettingsClickListener);

		// The answer switch defaults to on and the other two to off. If any read throws, for
		// example because a key holds a non-boolean value, all three fall back to off, answer
		// included.
		try {
			headSwitchOn = (Boolean) loadSetting(context,
					headSwitchKey, false);
			localSwitchOn = (Boolean) loadSetting(context,
					localSwitchKey, false);
			answerSwitchOn = (Boolean) loadSetting(context,
					answerSwitchKey, true);
		} catch (Exception e) {
			headSwitchOn = localSwitchOn = answerSwitchOn = false;
		}
		setSwitchImage(switchImage, headSwitchOn);
		setSwitchImage(localImage, localSwitchOn);
		setSwitchImage(answerImage, answerSwitchOn);
		refreshCallModeText();
		addSettingRows(memberLayout3, menuItemsSecond);
		LogUtil.log(",,,,"
				+ context.getResources().getDisplayMetrics().density);
	}
}
