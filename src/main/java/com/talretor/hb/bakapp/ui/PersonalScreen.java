/*
 * Activity for the personal center. onCreate binds the views, builds two menu lists from parallel
 * title and icon arrays, registers a local receiver for login_success_action, and fills in the
 * account when logged in. Most refreshing happens in onResume, which reads flags and cached data
 * held on MaxApplication (banner, head icon, background, nickname, update info). It also starts
 * worker threads whose results come back through handler. Photo picking runs as a chain of
 * onActivityResult request codes and ends in an upload of the cropped image.
 */
package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.PersonInfo;
import com.talretor.hb.bakapp.ui.activity.HBCommonApp;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.ui.view.RoundImageView;
import com.talretor.hb.bakapp.util.AppLog;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.ImageIntentUtil;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.BalanceFetcher;
import alvoVan.max.request2.BannerRequest;
import alvoVan.max.request2.DownloadRequest;
import alvoVan.max.project.im.MaxApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PersonalScreen extends Activity {

	private LinearLayout rootLayout;
	private TextView accountIdText;
	private TextView phoneText;
	private Button exitButton;
	TextView moneyText, percentText, vipText, nameText;
	private RoundImageView headImage;
	/**
	 * Display names indexed by toVipIndex; the clamp keeps any level inside these seven entries.
	 */
	String[] vipNames = { "体验嘉宾", "普通VIP1", "黄金VIP2", "白金VIP3", "钻石VIP4",
			"皇冠VIP5", "至尊VIP6" };
	private ImageView arrowImage, accountIcon, phoneIcon;
	private RelativeLayout centerLayout;
	private LinearLayout backgroundLayout;
	private Drawable backgroundDrawable;
	/**
	 * Titles double as view tags. addMenuItems tags each row with its title, and onResume finds
	 * rows with findViewWithTag on the same strings. Renaming a title here without changing the
	 * lookup makes that lookup return null.
	 */
	private String[] firstMenuTitles = { "活动资讯", "VIP服务", };
	/**
	 * Icons pair with firstMenuTitles by index, so this array must be at least as long.
	 */
	private int[] firstMenuIcons = { R.drawable.icon_activity_info,
			R.drawable.icon_vip_service };
	private String[] secondMenuTitles = { "设置", "软件更新", "关于", };
	private int[] secondMenuIcons = { R.drawable.icon_setting,
			R.drawable.icon_soft_update, R.drawable.icon_about };
	LinearLayout firstLayout, secondLayout;
	Context context;
	PersonInfo userInfo;
	LoadingDialog loginTipDialog;
	String activityVersion;

	// Clamps a VIP level to an index of vipNames (0..6).
	static int toVipIndex(int level) {
		// Example: -1 gives 0, 9 gives 6, -3 gives 0, and 4 is returned unchanged.
		if (level == -1) {
			level = 0;
		} else if (level <= 0 || level > 6) {
			if (level > 6) {
				level = 6;
			} else {
				level = 0;
			}
		}
		return level;
	}

	final void showPasswordTip() {
		// 首次使用掌上宝，想用户推送密码信息
		if ((Boolean) HBCommonApp.getPreference(context, "update_pwd_switch", true)) {
			loginTipDialog = DialogUtil
					.showFullDialog(
							context,
							handler,
							"",
							"欢迎使用掌上宝，您的密码是"
									+ ServerConfig.getDeviceId()
									+ ",建议您立即修改为自己熟悉的密码，避免忘记！", "立即修改", "暂不修改",
							101, 100);
			HBCommonApp.savePreference(context, "update_pwd_switch", false);
		}
	}

	/**
	 * photoDialogListener serves both options in the photo dialog. photoDialog is built lazily by
	 * showPhotoDialog and then reused. cameraUri must already hold a value when a 104 result
	 * arrives, because that case crops it.
	 */
	View.OnClickListener photoDialogListener = new PhotoPickClickListener(this);
	Dialog photoDialog;
	LoadingDialog photoDialogHolder;
	Uri cameraUri;
	private View.OnClickListener clickListener = new PersonalScreenClickListener(this);
	private LinearLayout.OnClickListener itemTagListener = new PersonalMenuClickListener(this);

	/**
	 * Builds one inflated row per title into layout and tags the clickable inner layout with its
	 * title, so itemTagListener and later findViewWithTag calls can tell rows apart. icons is read
	 * at the same index, so it must be at least as long as titles; empty arrays add nothing.
	 */
	private void addMenuItems(LinearLayout layout, String[] titles, int[] icons) {
		final int len = titles.length;
		for (int i = 0; i < len; i++) {
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.personalscreen_item_layout, null);
			ImageView imageView = (ImageView) itemLayout
					.findViewById(R.id.icon);
			TextView textView = (TextView) itemLayout.findViewById(R.id.item);
			LinearLayout linearLayout = (LinearLayout) itemLayout
					.findViewById(R.id.itemLayout);
			View line1 = itemLayout.findViewById(R.id.Line1);
			View line2 = itemLayout.findViewById(R.id.Line2);
			linearLayout.setTag(titles[i]);
			linearLayout.setOnClickListener(itemTagListener);
			textView.setText(titles[i]);
			imageView.setImageResource(icons[i]);
			// Divider handling depends on row position. A single row gets zero margins on both
			// Line1 and Line2. With two rows, the first gets a zero-margin Line1 and the second
			// hides Line1 and gets a zero-margin Line2. With three or more, as in the second menu,
			// the first gets a zero-margin Line1, middle rows keep only Line2 with its layout
			// margins, and the last hides Line1 and gets a zero-margin Line2.
			if (len == 1) {
				LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) line1
						.getLayoutParams();
				LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) line2
						.getLayoutParams();
				param1.setMargins(0, 0, 0, 0);
				param2.setMargins(0, 0, 0, 0);
			} else if (len == 2) {
				if (i == 0) {
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) line1
							.getLayoutParams();
					param1.setMargins(0, 0, 0, 0);
				} else {
					line1.setVisibility(View.GONE);
					LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) line2
							.getLayoutParams();
					param2.setMargins(0, 0, 0, 0);
				}
			} else {
				if (i == 0) {
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) line1
							.getLayoutParams();
					param1.setMargins(0, 0, 0, 0);
				} else if (i == (len - 1)) {
					line1.setVisibility(View.GONE);
					LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) line2
							.getLayoutParams();
					param2.setMargins(0, 0, 0, 0);
				} else {
					line1.setVisibility(View.GONE);
				}
			}
			layout.addView(itemLayout);
		}
	}

	// Switches icons and colors between the custom-background and the plain style.
	private void applyBackgroundStyle(boolean hasBackground) {
		findViewById(R.id.bottom_line1).setVisibility(
				hasBackground ? View.GONE : View.VISIBLE);
		findViewById(R.id.bottom_line2).setVisibility(
				!hasBackground ? View.VISIBLE : View.GONE);
		if (hasBackground) {
			findViewById(R.id.shadowLayout).setBackgroundResource(
					R.drawable.person_bottom_bg);
		} else {
			findViewById(R.id.shadowLayout).setBackgroundColor(0);
		}
		arrowImage.setBackgroundResource(hasBackground ? R.drawable.personal_info_arrow_bg
				: R.drawable.personal_info_arrow_nobg);
		accountIcon.setBackgroundResource(hasBackground ? R.drawable.account_icon
				: R.drawable.account_icon_nobg);
		phoneIcon.setBackgroundResource(hasBackground ? R.drawable.phone_icon
				: R.drawable.phone_icon_nobg);
		int white = getResources().getColor(R.color.white);
		int division = getResources().getColor(R.color.division);
		int gray = Color.parseColor("#8e8e8e");
		findViewById(R.id.bottom_line3).setBackgroundColor(
				hasBackground ? white : division);
		findViewById(R.id.bottom_line4).setBackgroundColor(
				hasBackground ? white : division);
		nameText.setTextColor(hasBackground ? white : getResources().getColor(
				R.color.black));
		accountIdText.setTextColor(hasBackground ? white : gray);
		moneyLabel.setTextColor(hasBackground ? white : gray);
		presentLabel.setTextColor(hasBackground ? white : gray);
		phoneText.setTextColor(!hasBackground ? gray : white);
		moneyText.setTextColor(hasBackground ? getResources().getColor(
				R.color.bg_yellow) : getResources().getColor(R.color.blue));
		percentText.setTextColor(hasBackground ? getResources().getColor(
				R.color.bg_yellow) : getResources().getColor(R.color.blue));
	}

	/**
	 * handler receives results from the dialog and from the BannerRequest, BalanceFetcher and
	 * DownloadRequest threads. loginReceiver is registered in onCreate and must be unregistered in
	 * onDestroy.
	 */
	Handler handler = new PersonalScreenHandler(this);

	private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);

	/**
	 * Fills the account rows from ServerConfig. The nickname goes into the account id field, and
	 * the email is shown as the display name, with a placeholder when it is null or empty. Called
	 * from onCreate when logged in and from LoginSuccessReceiver.
	 */
	final void showUserInfo() {
		String nicknameString = ServerConfig.getNickname();
		String email = ServerConfig.getEmail();
		String phone = ServerConfig.getPhoneNumber();
		phoneText.setText(phone);
		accountIdText.setText(nicknameString);

		if (email == null || "".equals(email)) {
			nameText.setText("未设昵称");
		} else {
			String nameString = email;
			nameText.setText(nameString);
			// Names over ten characters are only logged in shortened form; the view keeps the full
			// text and relies on setMaxEms below.
			if (nameString.length() > 10) {
				AppLog.log("昵称：" + nameString.substring(0, 10));
			}
		}
		// A screenWidth of 320 or less limits the name to 4 ems; anything wider allows 5.
		if (MaxApplication.getInstance().screenWidth <= 320) {
			nameText.setMaxEms(4);
		} else {
			nameText.setMaxEms(5);
		}
	}

	/**
	 * Builds the dialog on first use and reuses it afterwards, so the listeners are attached only
	 * once. It can be cancelled with back but not by touching outside.
	 */
	static void showPhotoDialog(PersonalScreen screen) {
		if (screen.photoDialog == null) {
			screen.photoDialog = new Dialog(screen.context, R.style.MyDialog);
			screen.photoDialog.setContentView(R.layout.dialog_head_portrait);
			((TextView) screen.photoDialog.findViewById(R.id.take_photo))
					.setOnClickListener(screen.photoDialogListener);
			((TextView) screen.photoDialog.findViewById(R.id.localPhoto))
					.setOnClickListener(screen.photoDialogListener);
			screen.photoDialog.setCancelable(true);
			screen.photoDialog.setCanceledOnTouchOutside(false);
		}
		screen.photoDialog.show();
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	static void hidePhotoDialog(PersonalScreen screen) {
		if (screen.photoDialog != null && screen.photoDialog.isShowing()) {
			screen.photoDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 263:
				// onActivityResult runs before onResume, and onResume loads the background only
				// while backgroundDrawable is null. Recycling and clearing it here therefore
				// forces a fresh read of the file on the next resume.
				if (MaxApplication.getInstance().isBackgroundRefreshNeeded()
						&& backgroundDrawable != null) {
					Bitmap bitmap = ((BitmapDrawable) backgroundDrawable)
							.getBitmap();
					bitmap.recycle();
					bitmap = null;
					System.gc();
					backgroundDrawable = null;
				}
				break;
			case 104:
				try {
					// Failures while building or starting the crop intent are only printed, and
					// the head icon stays unchanged.
					startActivityForResult(ImageIntentUtil.buildCropIntent(context,
							cameraUri), 106);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 105:
				if (data != null) {
					Uri uri = data.getData();
					startActivityForResult(ImageIntentUtil.buildCropIntent(context,
							uri), 106);
				}
				break;
			case 106:
				// With external storage mounted, the cropped image is read back from
				// handbb/temp.jpg under it; otherwise the bitmap comes from the data intent's
				// "data" extra. A null bitmap ends handling with nothing changed.
				if (data != null) {
					Bitmap bitmap = null;
					boolean sdCardExist = Environment
							.getExternalStorageState().equals(
									android.os.Environment.MEDIA_MOUNTED);
					if (sdCardExist) {
						Uri uri = Uri.parse(Environment
								.getExternalStorageDirectory()
								+ "/handbb/temp.jpg");
						if (uri != null) {
							bitmap = BitmapFactory.decodeFile(Environment
									.getExternalStorageDirectory()
									+ "/handbb/temp.jpg");
						}
					} else {
						bitmap = (Bitmap) data.getParcelableExtra("data");
					}
					if (bitmap == null) {
						return;
					}
					// The bitmap is compressed at quality 100 into memory first, and those same
					// bytes are then written to the file that gets uploaded.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					// 保存图片到本地
					if (bitmap != null) {
						MaxApplication.getInstance().setHeadIcon(
								new BitmapDrawable(bitmap));
						File path = null;
						try {
							// The file goes under external storage when it is mounted, otherwise
							// into the app cache directory, both as temp.jpg.
							if (sdCardExist) {
								path = new File(Environment
										.getExternalStorageDirectory()
										+ "/handbb", "temp.jpg");
							} else {
								path = new File(getCacheDir(), "temp.jpg");
							}

							byte[] buf = baos.toByteArray();
							FileOutputStream fOut = new FileOutputStream(path);
							fOut.write(buf);
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The upload runs on its own thread and reports to handler. The changed
						// flag is set whether or not the upload starts, so the next onResume shows
						// the new icon.
						if (path.exists()) {
							new Thread(new DownloadRequest(handler, path,
									"image/jpeg")).start();
						}
						MaxApplication.getInstance()
								.setHeadIconChanged(true);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before addMenuItems, which inflates rows with it.
		setContentView(R.layout.more_layout);
		context = PersonalScreen.this;
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人中心");
		findViewById(R.id.title_bar_left_layout).setVisibility(View.GONE);
		accountIdText = (TextView) findViewById(R.id.acc_id);
		phoneText = (TextView) findViewById(R.id.user_phone);
		exitButton = (Button) findViewById(R.id.exit_id);
		moneyText = (TextView) findViewById(R.id.money);
		percentText = (TextView) findViewById(R.id.persent);
		vipText = (TextView) findViewById(R.id.vip_id);
		headImage = (RoundImageView) findViewById(R.id.head_id);
		arrowImage = (ImageView) findViewById(R.id.iv_personal_more);
		backgroundLayout = (LinearLayout) findViewById(R.id.personal_bg_id);
		nameText = (TextView) findViewById(R.id.acc_name);
		accountIcon = (ImageView) findViewById(R.id.acc_image);
		phoneIcon = (ImageView) findViewById(R.id.user_phone_img);
		moneyLabel = (TextView) findViewById(R.id.moneyText);
		presentLabel = (TextView) findViewById(R.id.presentText);

		rootLayout = (LinearLayout) findViewById(R.id.layout);
		rootLayout.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		phoneText.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
		nameText.setOnClickListener(clickListener);
		centerLayout = (RelativeLayout) findViewById(R.id.centerLayout);
		centerLayout.setOnClickListener(clickListener);
		nameText.setText("未设昵称");

		firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
		secondLayout = (LinearLayout) findViewById(R.id.secondLayout);
		((LinearLayout) findViewById(R.id.leave_layout))
				.setOnClickListener(clickListener);
		((LinearLayout) findViewById(R.id.present_layout))
				.setOnClickListener(clickListener);
		// Menu rows must exist before onResume, which looks them up by tag.
		addMenuItems(firstLayout, firstMenuTitles, firstMenuIcons);
		addMenuItems(secondLayout, secondMenuTitles, secondMenuIcons);
		// Set here so the first onResume applies the background style; onResume clears it again.
		MaxApplication.getInstance().setBackgroundRefreshNeeded(true);
		// Registered on the application's LocalBroadcastManager, so only in-process broadcasts
		// with this action reach it. onDestroy removes it from the same instance.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.registerReceiver(loginReceiver,
						new IntentFilter("login_success_action"));

		boolean isLogined = MaxApplication.getInstance().isLoggedIn();

		if (isLogined) {
			showPasswordTip();
			showUserInfo();
		} else {
			headImage.setImageResId(R.drawable.default_friend_icon);
			nameText.setText("未登录");
			phoneText.setText("");
			accountIdText.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(MaxApplication.getInstance())
				.unregisterReceiver(loginReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the flag written by onSaveInstanceState. When it is true, MaxApplication's login
		// state is restored before onResume checks isLoggedIn.
		boolean loginSuccess = savedInstanceState.getBoolean("LOGIN_SUCCESS");

		if (loginSuccess) {
			MaxApplication.getInstance().restoreLoginState();
		}
		AppLog.log("onRestoreInstanceState invoked. and login state is: "
				+ String.valueOf(loginSuccess));

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything in this branch needs a logged-in user, and a balance fetch thread starts on
		// every resume.
		boolean loggedIn = MaxApplication.getInstance().isLoggedIn();

		if (loggedIn) {
			if (MaxApplication.getInstance().getActivityBanner() != null) {
				userInfo = MaxApplication.getInstance().getActivityBanner().getPersonInfo();
				activityVersion = (String) HBCommonApp.getPreference(context,
						HBCommonApp.PREF_ACTIVITY_VERSION, "0");
				// The red point on the 活动资讯 row shows when the stored version is lower than the
				// banner's, for example stored "3" against banner "4". The default "0" lets any
				// positive banner version show it. Both strings must parse as integers.
				if (Integer.parseInt(activityVersion) < Integer
						.parseInt(MaxApplication.getInstance().getActivityBanner().getActivityVersion())) {
					firstLayout.findViewWithTag("活动资讯")
							.findViewById(R.id.redPoint)
							.setVisibility(View.VISIBLE);
				} else {
					firstLayout.findViewWithTag("活动资讯")
							.findViewById(R.id.redPoint)
							.setVisibility(View.GONE);
				}
				// Only the field is updated; the stored preference is not written here.
				activityVersion = MaxApplication.getInstance().getActivityBanner().getActivityVersion();
			} else {
				// With no cached banner, a BannerRequest thread is started. Its result arrives
				// through handler, so the red point is not set on this pass.
				new Thread(new BannerRequest(handler)).start();
			}
			BalanceFetcher fetcher = new BalanceFetcher(handler);
			new Thread(fetcher).start();

			// The changed flag is cleared only once a drawable has been set, so a missing icon is
			// retried on the next resume.
			if (MaxApplication.getInstance().isHeadIconChanged()) {
				headImage.setImageResId(R.drawable.default_friend_icon);
				Drawable drawable = MaxApplication.getInstance().getHeadIcon();
				if (drawable != null) {
					headImage.setImage(drawable);
					MaxApplication.getInstance().setHeadIconChanged(false);
				}
			}
		}

		// Background work runs only while the refresh flag is set; onCreate sets it and this
		// method clears it below.
		if (MaxApplication.getInstance().isBackgroundRefreshNeeded()) {
			if (MaxApplication.getInstance().hasCustomBackground()) {
				applyBackgroundStyle(true);
				// The drawable is cached in the field and read from a file named after the
				// nickname plus bg.jpg. When that file cannot be read, the screen falls back to
				// the plain style on white.
				if (backgroundDrawable == null) {
					String name = ServerConfig.getNickname()
							+ "bg.jpg";
					backgroundDrawable = Drawable
							.createFromPath("/data/data/com.talretor.hb.bakapp/handbb/bg/"
									+ name);
					if (backgroundDrawable != null) {
						backgroundLayout
								.setBackgroundDrawable(backgroundDrawable);
					} else {
						applyBackgroundStyle(false);
						backgroundLayout
								.setBackgroundColor(getResources().getColor(
										R.color.white));
					}
				}
			} else {
				applyBackgroundStyle(false);
				backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		// Uses the same display-name rule as showUserInfo, and clears the flag so the name is read
		// only once per change.
		if (MaxApplication.getInstance().isNicknameChanged()) {
			String nameString = ServerConfig.getEmail();
			if (nameString == null || "".equals(nameString)) {
				nameText.setText("未设昵称");
			} else {
				nameText.setText(nameString);
				if (nameString.length() > 10) {
					AppLog.log("昵称：" + nameString.substring(0, 10));
				}
			}
			MaxApplication.getInstance().setNicknameChanged(false);
		}

		MaxApplication.getInstance().setBackgroundRefreshNeeded(false);

		// The 软件更新 row's red point is visible only when a new version exists and the red-point
		// flag is set; otherwise it is invisible. The version text shows whenever a new version
		// exists. Nothing changes when no update info is cached.
		if (MaxApplication.getInstance().getUpdateInfo() != null) {
			if (MaxApplication.getInstance().hasNewVersion()) {
				if (MaxApplication.getInstance().isUpdateRedPointShown()) {
					secondLayout.findViewWithTag("软件更新")
							.findViewById(R.id.redPoint)
							.setVisibility(View.VISIBLE);
				} else {
					secondLayout.findViewWithTag("软件更新")
							.findViewById(R.id.redPoint)
							.setVisibility(View.INVISIBLE);
				}
				secondLayout.findViewWithTag("软件更新")
						.findViewById(R.id.versionTv)
						.setVisibility(View.VISIBLE);
			} else {
				secondLayout.findViewWithTag("软件更新")
						.findViewById(R.id.redPoint)
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Stores the login flag so a recreated activity can restore it in onRestoreInstanceState.
		boolean loginSuccess = MaxApplication.getInstance().isLoggedIn();
		savedInstanceState.putBoolean("LOGIN_SUCCESS", loginSuccess);

		AppLog.log("onSaveInstanceState invoked. and login state is: "
				+ String.valueOf(loginSuccess));
		super.onSaveInstanceState(savedInstanceState);
	}

	private TextView moneyLabel, presentLabel;

	// This tab's own receiver: once a login succeeds, the account it shows is refreshed.
	static final class LoginSuccessReceiver extends BroadcastReceiver {
		final PersonalScreen screen;

		LoginSuccessReceiver(PersonalScreen screen) {
			this.screen = screen;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// LocalBroadcastManager delivers on the main thread, so showUserInfo can update views
			// directly; other actions are ignored.
			if ("login_success_action".equals(intent.getAction())) {
				screen.showUserInfo();
			}
		}
	}
}
