/*
 * Shows a title, a description and an optional QQ line, taken from the intent extras "title",
 * "key" and "qq". The QQ view is made visible only when that text is non-empty. The left title-bar
 * area closes the screen through a listener bound to this activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

/**
 * 显示软件信息界面
 */
public class HBShowTipsApp extends Activity {
	private TextView titleView;

	private TextView descriptionView;

	private TextView qqView;

	/**
	 * Starts as an empty string, so without extras the visibility check below fails and the QQ
	 * view keeps its layout default.
	 */
	private String qqText = "";

	private LinearLayout leftBarLayout;

	private View.OnClickListener backListener = new ShowTipsCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_descrip_info);
		
		leftBarLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		leftBarLayout.setOnClickListener(backListener);
		
		qqView = (TextView) findViewById(R.id.qq_content);
		Bundle bundleOpt = getIntent().getExtras();
		// Without extras the title and description views are never looked up and keep their layout
		// text.
		if (bundleOpt != null) {
			titleView = (TextView) findViewById(R.id.tv_title);
			descriptionView = (TextView) findViewById(R.id.description_content);
			String key = bundleOpt.getString("key");
			descriptionView.setText(key);
			titleView.setText(bundleOpt.getString("title"));
			try {
				// getString returns null for a missing key; the check below treats null the same
				// as an empty string.
				qqText = bundleOpt.getString("qq");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (qqText != null && !qqText.equals("")) {
			qqView.setText(qqText);
			qqView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 finishes and consumes the event; all other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}

}
