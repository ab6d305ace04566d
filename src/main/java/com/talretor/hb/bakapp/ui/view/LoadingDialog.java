package com.talretor.hb.bakapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

/**
 * The app's dialog: a title (with an OK button that closes), a message, an optional progress
 * header and footer, an edit box, a list, and a bar with a confirm and a cancel button.
 * Both buttons close the dialog until a listener is set.
 */
public class LoadingDialog extends Dialog {
	private final TextView titleView;
	private final Button okButton;
	private final View titleBar;
	private final TextView messageView;
	private final View headerView;
	private final EditText editText;
	private final ListView listView;
	private final View buttonBar;
	private final Button confirmButton;
	private final Button cancelButton;
	private int clickedCode = -1;

	public LoadingDialog(Context context) {
		this(context, false);
	}

	public LoadingDialog(Context context, boolean showFooter) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		titleBar = findViewById(R.id.ld_title_bar);
		titleView = (TextView) findViewById(R.id.ld_title);
		okButton = (Button) findViewById(R.id.ld_ok);
		messageView = (TextView) findViewById(R.id.ld_message);
		headerView = findViewById(R.id.ld_header);
		editText = (EditText) findViewById(R.id.ld_edit);
		listView = (ListView) findViewById(R.id.ld_list);
		buttonBar = findViewById(R.id.ld_button_bar);
		confirmButton = (Button) findViewById(R.id.ld_confirm);
		cancelButton = (Button) findViewById(R.id.ld_cancel);
		findViewById(R.id.ld_footer).setVisibility(showFooter ? View.VISIBLE : View.GONE);
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};
		okButton.setOnClickListener(close);
		confirmButton.setOnClickListener(close);
		cancelButton.setOnClickListener(close);
	}

	public void hideTitle() {
		titleView.setVisibility(View.GONE);
		updateTitleBar();
	}

	public void hideOkButton() {
		okButton.setVisibility(View.GONE);
		updateTitleBar();
	}

	private void updateTitleBar() {
		boolean shown = titleView.getVisibility() == View.VISIBLE || okButton.getVisibility() == View.VISIBLE;
		titleBar.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		updateTitleBar();
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setTitleGravity(int gravity) {
		titleView.setGravity(gravity);
	}

	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void hideMessageView() {
		messageView.setVisibility(View.GONE);
	}

	public void showHeaderView() {
		headerView.setVisibility(View.VISIBLE);
	}

	public void showListView() {
		listView.setVisibility(View.VISIBLE);
	}

	public ListView getListView() {
		showListView();
		return listView;
	}

	public EditText getEditText() {
		editText.setVisibility(View.VISIBLE);
		return editText;
	}

	public void hideButtonBar() {
		buttonBar.setVisibility(View.GONE);
	}

	public void hideConfirmButton() {
		confirmButton.setVisibility(View.GONE);
	}

	public void hideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}

	public void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setNotCancelable() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/** The code of the button last pressed (-1 while none). */
	public void setClickedCode(int code) {
		clickedCode = code;
	}
}
