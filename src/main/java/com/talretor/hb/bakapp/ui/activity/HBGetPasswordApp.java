/*
 * Starts password recovery using the recommend-account layout, relabeled to ask for a phone
 * number. A PhoneKeyFilter's key listener handles key presses in the field. The field may be
 * pre-filled from the "INPUT_PHONE" extra. Confirm and back are handled by separate listener
 * classes, and `handler` and the dialog fields are shared with them.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.PhoneKeyFilter;

public class HBGetPasswordApp extends Activity {

	EditText phoneInput;
	private Button confirmButton;
	Context context;
	private LinearLayout backLayout;
	LoadingDialog loadingDialog;
	LoadingDialog secondDialog;
	private View.OnClickListener confirmListener = new GetPasswordClickListener(this);
	Handler handler = new GetPasswordHandler(this);
	private View.OnClickListener backListener = new GetPasswordCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acc_setrecommend);
		context = this;
		phoneInput = (EditText) findViewById(R.id.recommend_acc);
		// Only the filter's keyListener is attached; the filter object itself is not kept.
		PhoneKeyFilter listener = new PhoneKeyFilter(context);
		phoneInput.setOnKeyListener(listener.keyListener);
		confirmButton = (Button) findViewById(R.id.btn_right_txt);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("找回密码");

		TextView inputLabel = (TextView) findViewById(R.id.recom_lable);
		inputLabel.setText("请输入您的手机号码");
		confirmButton.setOnClickListener(confirmListener);
		backLayout.setOnClickListener(backListener);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String inputPhone = bundle.getString("INPUT_PHONE");
			// A missing extra leaves the field with its layout text.
			if (inputPhone != null) {
				phoneInput.setText(inputPhone);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Held-key repeats and all other keys return false without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return false;
	}

}
