/*
 * Shows VIP privileges for seven levels, 0 to 6. The user's level is parsed from
 * ServerConfig.getAvatarUrl(), with -1 treated as 0. currentIndex selects the title, the
 * semicolon-separated description from the vipdesc arrays, and the level image. preIndex and
 * nextIndex are fixed once in onCreate; showPreLevel and showNextLevel take the activity as an
 * argument, move currentIndex to one of them, and redraw through showLevelContent.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.TextListView;

import alvoVan.max.db.entity.ServerConfig;

/**
 * VIP特权
 */
public class HBUseApp extends Activity {

	private LinearLayout vipLayout;

	private LinearLayout chargeButton;

	private TextView levelIdView;

	private int currentLevel;

	private LinearLayout scrollView;

	/**
	 * 当前等级
	 */
	int currentIndex;
	/**
	 * 下一等级
	 */
	int nextIndex;
	/**
	 * 上一等级
	 */
	int preIndex;

	private TextView preView;

	private TextView nextView;

	private TextView titleView;

	/**
	 * Indexed by level 0..6 and shown in levelIdView for the user's own level.
	 */
	private String[] vipNames = { "体验嘉宾", "普通贵宾VIP1", "黄金贵宾VIP2", "白金贵宾VIP3", "钻石贵宾VIP4", "皇冠贵宾VIP5",
			"至尊贵宾VIP6" };

	private View.OnClickListener navListener = new UseAppClickListener(this);

	String[] descriptions = null;

	private String[] titles = null;

	int[] levelImages = null;

	ImageView levelImage;
	TextListView contentList;
	Context context;

	/***
	 * 根据当前等级设置当前等级图片
	 * 
	 */
	private void updateLevelImage() {

		// Sets the image only when i equals currentIndex, so an index outside 0..6 leaves the
		// previous image in place.
		for (int i = 0; i < levelImages.length; i++) {
			if (currentIndex == i)
				levelImage.setImageResource(levelImages[i]);
		}
	}

	/**
	 * 显示切换的记录内容
	 * 
	 */
	final void showLevelContent(String text) {
		// The old rows are removed first, then the text is split on ";" into one row per part;
		// e.g. "a;b" gives two rows.
		contentList.removeAllViews();
		contentList.setContents(text.split(";"));
		contentList.refresh();
		titleView.setText(titles[currentIndex % 7]);

		// At preIndex the previous arrow is hidden and the next one shown; at nextIndex it is the
		// reverse; otherwise nothing changes. For level 3: pre 3 and next 4, so the start hides
		// the previous arrow and moving next hides the next arrow. For level 6 both are 6 and the
		// first branch wins.
		int vipLevel = currentIndex % 7;
		if (vipLevel == preIndex) {
			preView.setVisibility(View.GONE);
			nextView.setVisibility(View.VISIBLE);
		} else if (vipLevel == nextIndex) {
			preView.setVisibility(View.VISIBLE);
			nextView.setVisibility(View.GONE);
		}
		updateLevelImage();
	}

	/**
	 * 切换到上一等级
	 */
	static void showPreLevel(HBUseApp app) {
		// preIndex is the user's own level, so this moves back to that level, never below it; at
		// index 0 nothing happens.
		if (app.currentIndex != 0) {
			app.currentIndex = app.preIndex;
			app.showLevelContent(app.descriptions[app.currentIndex]);
		}
	}

	/**
	 * 切换到下一等级
	 */
	static void showNextLevel(HBUseApp app) {
		// nextIndex is at most one level above the user's and capped at 6; at index 6 nothing
		// happens.
		if (app.currentIndex != 6) {
			app.currentIndex = app.nextIndex;
			app.showLevelContent(app.descriptions[app.currentIndex]);
		}
	}

	private View.OnClickListener backListener = new UseAppBackListener(this);
	public Handler handler = new UseAppHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_vip_layout);
		context = this;
		String level = ServerConfig.getAvatarUrl();
		// parseInt throws NumberFormatException on null or non-numeric text, so the stored value
		// must be a plain integer.
		currentLevel = Integer.parseInt(level);
		scrollView = (LinearLayout) findViewById(R.id.scrooll);
		levelIdView = (TextView) findViewById(R.id.level_id);
		chargeButton = (LinearLayout) findViewById(R.id.btn_charge);
		chargeButton.setOnClickListener(navListener);

		descriptions = getResources().getStringArray(R.array.vipdesc);
		titles = getResources().getStringArray(R.array.vipdesc_title);

		levelImage = (ImageView) findViewById(R.id.current_img);
		titleView = (TextView) findViewById(R.id.content_title);

		// 预设等级图片
		levelImages = new int[] { R.drawable.level0, R.drawable.level1, R.drawable.level2, R.drawable.level3,
				R.drawable.level4, R.drawable.level5, R.drawable.level6 };

		preView = (TextView) findViewById(R.id.pre);
		preView.setOnClickListener(navListener);
		nextView = (TextView) findViewById(R.id.next);
		nextView.setOnClickListener(navListener);
		findViewById(R.id.btn_left).setOnClickListener(backListener);

		contentList = (TextListView) findViewById(R.id.content);
		contentList.setTextSize(14);
		contentList.setTextColor(Color.parseColor("#727272"));
		// 根据当前等级设置显示内容
		if (currentLevel == -1) {
			currentLevel += 1;
		}
		currentIndex = currentLevel;

		// Capped at 6; e.g. level 6 gives nextIndex 6, the same as preIndex.
		nextIndex = currentLevel + 1;
		if (nextIndex > 6) {
			nextIndex = 6;
		}

		// preIndex is the current level itself, raised to 0 if it were negative.
		preIndex = currentLevel;
		if (preIndex < 0)
			preIndex = 0;

		// The % 7 wraps the index into the seven description entries.
		showLevelContent(descriptions[currentIndex % 7]);

		if (vipLayout != null)
			vipLayout.removeAllViews();
		if (currentLevel == -1) {
			currentLevel += 1;
		}

		// currentIndex is set back to the user's level and the image refreshed; levelIdView always
		// names the user's own level, not the one being viewed.
		currentIndex = currentLevel;
		updateLevelImage();
		levelIdView.setText(vipNames[currentLevel]);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("VIP特权");
		
	}

}
