/*
 * Backup screen for device contacts: it shows the account nickname and the local contact count,
 * then starts a ContactCountTask on a new thread that reports to backupHandler. Title-bar, backup
 * and recover taps all go to one clickListener. showProgressDialog builds the progress dialog on
 * demand and stores its views in package fields, which the listener and handler classes then
 * update.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;

import alvoVan.max.db.entity.ServerConfig;

public class ContactsBackUpApp extends Activity {
	static int defaultSize = 260;
	private LinearLayout titleBarLeftLayout;
	private LinearLayout backupLayout;
	private LinearLayout recoverLayout;
	private TextView accountText;
	TextView phoneCountText;
	TextView backupCountText;
	LinearLayout backupProgressLayout;
	TextView progressText;
	TextView promptTitleText;
	TextView finishText;

	ImageView progressFillImage;
	Button cancelButton;
	Dialog progressDialog;
	/**
	 * Returns 0 when the repository has no contact list; otherwise the list size.
	 */
	final int getContactCount() {

		return ContactRepository.getRepository(this).getContacts() != null ? ContactRepository
				.getRepository(this).getContacts().size() : 0;
	}

	com.talretor.hb.bakapp.util.BackupHelper backupHelper;

	/**
	 * 显示备份/恢复进度对话框
	 */
	static void showProgressDialog(ContactsBackUpApp app, String title) {
		// Each call creates a new dialog and rebinds the view fields, so they always point at the
		// latest dialog. It is not cancelable, so only the cancel button or code can close it.
		app.progressDialog = new Dialog(app, android.R.style.Theme_Translucent_NoTitleBar);
		View view = LayoutInflater.from(app).inflate(R.layout.backup_dialog, null);
		app.promptTitleText = (TextView) view.findViewById(R.id.prompt_title);
		app.promptTitleText.setText(title);
		app.progressText = (TextView) view.findViewById(R.id.progress_txt);
		app.backupProgressLayout = (LinearLayout) view.findViewById(R.id.backup_progress_layout);
		app.finishText = (TextView) view.findViewById(R.id.finish_txt);
		app.progressFillImage = (ImageView) view.findViewById(R.id.progress_fill_img);
		app.cancelButton = (Button) view.findViewById(R.id.cancelbtn);
		app.cancelButton.setOnClickListener(app.clickListener);
		app.progressDialog.setContentView(view);
		app.progressDialog.setCancelable(false);
		app.progressDialog.show();
	}

	/** Opens the progress dialog with this title (BackupButtonListener's name for showProgressDialog). */
	final void setPromptTitle(String title) {
		showProgressDialog(this, title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_backup);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("通讯录备份");
		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		backupLayout = (LinearLayout) findViewById(R.id.backup_layout);
		this.recoverLayout = (LinearLayout) findViewById(R.id.recover_layout);
		accountText = (TextView) findViewById(R.id.account);
		accountText.setText(ServerConfig.getNickname());
		phoneCountText = (TextView) findViewById(R.id.phone_count);
		// Taken once, at creation; a later change in contacts is not shown until the screen is
		// opened again.
		phoneCountText.setText(getContactCount() + "");
	backupCountText = (TextView) findViewById(R.id.backup_count);
		titleBarLeftLayout.setOnClickListener(clickListener);
		backupLayout.setOnClickListener(clickListener);
		this.recoverLayout.setOnClickListener(clickListener);
		// The count is fetched off the main thread; backupHandler was created on the main thread,
		// so its messages are handled there.
		new Thread(new alvoVan.max.request2.ContactCountTask(backupHandler)).start();

		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, so the listener and handler exist before onCreate
	 * attaches them.
	 */
	View.OnClickListener clickListener = new BackupButtonListener(this);

	Handler backupHandler = new BackupProgressHandler(this);
	int progress;

}
