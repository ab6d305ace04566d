/*
 * Builds a feedback form. Seven reasons are laid out as tappable rows with a checkbox image and a
 * label, split three, three and one across three container rows. Each row is tagged with its index
 * and has its own FeedBackCheckListener. A text watcher on the content field works with the count
 * label. One click listener serves both the submit button and the back area, and `handler` takes
 * request results.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

public class HBFeedBackActivity extends BaseActivity {
	LoadingDialog loadingDialog;
	/**
	 * The length of this array sets the sizes of reasonRows and checkBoxes and the number of rows
	 * built.
	 */
	String[] reasons = new String[] { "充值有异常", "赠送未到账", "通话质量差", "电话打不通", "去电不显号",
			"奖励没收到", "其他问题" };
	/**
	 * Starts at -1, outside the valid index range 0 to 6 of reasons.
	 */
	int selectedIndex = -1;
	Context context;
	String selectedReason;
	private View.OnClickListener clickListener = new FeedBackClickListener(this);
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private LinearLayout thirdRow;
	private LinearLayout[] reasonRows;
	private TextView reasonText;
	ImageView[] checkBoxes;
	TextView countText;
	EditText contentInput;
	private Button submitButton;
	Handler handler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the window to a 32-bit RGBA pixel format before the layout is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.feed_back_layout);
		context = this;

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("反馈奖励");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);

		submitButton = (Button) findViewById(R.id.btn_right_txt);
		submitButton.setText("提交");
		submitButton.setOnClickListener(clickListener);
		submitButton.setVisibility(View.VISIBLE);

		countText = (TextView) findViewById(R.id.countTv);
		contentInput = (EditText) findViewById(R.id.edit_content);
		contentInput.addTextChangedListener(new FeedBackTextWatcher(this));

		firstRow = (LinearLayout) findViewById(R.id.first_row);
		secondRow = (LinearLayout) findViewById(R.id.second_row);
		thirdRow = (LinearLayout) findViewById(R.id.three_row);
		reasonRows = new LinearLayout[reasons.length];
		checkBoxes = new ImageView[reasons.length];
		// The size is 30 by 30 raw pixels, not density-independent units. One params object is
		// shared by every checkbox.
		LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
				30, 30);
		checkParams.rightMargin = 3;
		checkParams.gravity = Gravity.CENTER_VERTICAL;

		for (int i = 0; i < reasons.length; i++) {
			// The field is reassigned on each pass, so after the loop it holds only the last
			// reason's label.
			reasonText = new TextView(context);
			reasonRows[i] = new LinearLayout(context);
			checkBoxes[i] = new ImageView(context);
			// The Integer index tag links a tapped row to the matching entries in reasons and
			// checkBoxes.
			reasonRows[i].setTag(i);
			reasonRows[i].setOrientation(LinearLayout.HORIZONTAL);
			// Weight 1 makes rows in the same container share its width equally.
			reasonRows[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			checkBoxes[i].setBackgroundResource(R.drawable.feedback_checkbox_normal);

			reasonText.setText(reasons[i]);
			reasonText.setTextColor(Color.parseColor("#000000"));
			reasonRows[i].addView(checkBoxes[i], checkParams);
			reasonRows[i].addView(reasonText);
			reasonRows[i].setOnClickListener(new FeedBackCheckListener(this));

			// Indexes 0 to 2 go to the first row, 3 to 5 to the second, and 6 or higher to the
			// third. Adding reasons past seven would put them all in the third row.
			if (i < 3) {
				firstRow.addView(reasonRows[i]);
			} else if (i < 6) {
				secondRow.addView(reasonRows[i]);
			} else {
				thirdRow.addView(reasonRows[i]);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen; other keys return false without calling
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return false;
	}

}
