/*
 * Collects a QQ number on the nickname layout, reusing its input field and adding a new hint,
 * prompt and title. The field accepts only numbers and may be pre-filled from the "qq" extra. Save
 * accepts only input with at least five characters. It then starts a UserContactRequest on a new
 * thread with `handler` and shows a loading dialog; the back area hides the keyboard and closes
 * the screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.KeyboardUtils;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.UserContactRequest;

/**
 * 输入QQ号码界面
 */
public class HBEditQQActivity extends Activity implements View.OnClickListener {
	Context context;
	LoadingDialog loadingDialog;
	EditText qqInput;
	private String qq;

	Handler handler = new EditQqHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_name_layout);
		context = this;
		qqInput = (EditText) findViewById(R.id.edit_name_id);
		qqInput.addTextChangedListener(new QqTextWatcher(this));
		// A number input type restricts the soft keyboard to digits.
		qqInput.setInputType(InputType.TYPE_CLASS_NUMBER);// 输入类型
		qqInput.setHint("输入QQ号码");

		TextView prompt_text = (TextView) findViewById(R.id.name_text);
		prompt_text.setText("为了您账号的安全，请填写您的QQ号码，便于免费找回密码");
		
		Bundle map = getIntent().getExtras();
		// The field is pre-filled only when the extras contain the "qq" key.
		if (map != null && map.containsKey("qq")) {
			qqInput.setText(map.getString("qq"));
			// Puts the cursor after the pre-filled number.
			qqInput.setSelection(qqInput.getText().toString().length());
		}
		// 显示保存图标
		Button btnRight = (Button) findViewById(R.id.btn_right_txt);
		btnRight.setText("保存");
		btnRight.setOnClickListener(this);
		btnRight.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("设置QQ号码");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			KeyboardUtils.hideKeyboard(this, null);
			finish();
			break;
		case R.id.btn_right_txt:
			qq = qqInput.getText().toString();
			// Empty and too-short input get the same toast. For example "1234" is rejected and
			// "12345" is sent.
			if (qq == null || "".equals(qq)) {
				new MessageToast(context, "请输入至少五位的QQ号码");
			} else if (qq.length() < 5) {
				new MessageToast(context, "请输入至少五位的QQ号码");
			} else {
				// The QQ number is sent with an empty string as the second value.
				UserContactRequest contactRequest = new UserContactRequest(
						handler, qq, "");
				new Thread(contactRequest).start();
				loadingDialog = DialogUtil.showLoadingDialog(context, "正在处理，请稍后...");
			}
			break;
		}
	}
}
