/*
 * Edits the user's nickname. The field is pre-filled from ServerConfig.getEmail(). Save rejects an
 * empty name with a message. Otherwise it starts a NicknameRequest on a new thread with `handler`
 * and shows a loading dialog, both kept on the activity for EditNameHandler. The back key and the
 * title bar's left area close the screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.KeyboardUtils;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.NicknameRequest;

public class HBEditNameApp extends BaseActivity implements View.OnClickListener {

	LoadingDialog loadingDialog;
	String nickname;
	EditText nameInput;
	Context context;
	

	Handler handler = new EditNameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name_layout);
		context = this;
		nameInput = (EditText) findViewById(R.id.edit_name_id);

		nameInput.addTextChangedListener(new NameTextWatcher(this));

		Button btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		btn_right_txt.setText("保存");
		btn_right_txt.setOnClickListener(this);
		btn_right_txt.setVisibility(View.VISIBLE);

		findViewById(R.id.title_bar_left_layout).setOnClickListener(this);

		// 加载之前保存的昵称
		String name = ServerConfig.getEmail();
		if (name != null && !"".equals(name)) {
			nameInput.setText(name);
			// Moves the cursor to the end of the pre-filled name.
			nameInput.setSelection(name.length());
		}

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("设置昵称");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; held-key repeats and all other keys return false
		// without calling super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			// Hides the keyboard before the activity finishes.
			KeyboardUtils.hideKeyboard(this, null);
			finish();
			break;
		case R.id.btn_right_txt:
			nickname = nameInput.getText().toString();
			// Editable.toString does not return null, so in practice only the empty check applies;
			// a name made only of spaces is accepted.
			if (nickname == null || "".equals(nickname)) {
				DialogUtil.showMessage(context, "请输入昵称");
			} else {
				NicknameRequest nicknameRequest = new NicknameRequest(handler,
						nickname);
				// The request thread starts before the loading dialog is created.
				new Thread(nicknameRequest).start();
				loadingDialog = DialogUtil.showLoadingDialog(context, "正在处理，请稍后...");
			}
			break;
		}
	}
}
