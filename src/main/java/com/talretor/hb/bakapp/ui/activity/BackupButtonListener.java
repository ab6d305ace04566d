/*
 * Dispatches clicks on the contact backup screen by view id, reading and changing state held in
 * ContactsBackUpApp. Restore and backup each start a request on a new thread and pass it the
 * activity's backupHandler, which receives the result. The title-bar left area finishes the
 * activity. The cancel button either dismisses the progress dialog or stops the running
 * backupHelper.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import alvoVan.max.request2.ContactListRequest;
import alvoVan.max.request2.ContactUploadRequest;

final class BackupButtonListener implements View.OnClickListener {

	BackupButtonListener(final ContactsBackUpApp app) {

		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

		case R.id.recover_layout:
			this.app.setPromptTitle("提示");
			this.app.finishText.setVisibility(TextView.VISIBLE);
			this.app.backupProgressLayout.setVisibility(LinearLayout.GONE);
			this.app.progressText.setVisibility(TextView.GONE);
			this.app.finishText.setText("正在获取通讯录，请稍侯...");
			this.app.cancelButton.setVisibility(Button.GONE);
			ContactListRequest request = new ContactListRequest(
					this.app.backupHandler);
			new Thread(request).start();

			break;

		case R.id.backup_layout:
			// With no local contacts nothing is uploaded; labelling the button "关闭" makes the
			// cancel case below dismiss the dialog.
			if (this.app.getContactCount() == 0) {

				this.app.setPromptTitle("提示");
				this.app.cancelButton.setVisibility(Button.VISIBLE);
				this.app.finishText.setVisibility(TextView.VISIBLE);
				this.app.backupProgressLayout.setVisibility(LinearLayout.GONE);
				this.app.progressText.setVisibility(TextView.GONE);
				this.app.finishText.setText("您本地通讯录上无联系人，无需备份。");
				this.app.cancelButton.setEnabled(true);
				this.app.cancelButton.setText("关闭");

			} else {

				this.app.setPromptTitle("正在备份,请稍侯...");
				this.app.cancelButton.setVisibility(Button.GONE);
				// If the repository returns null or an empty list, no thread starts and the cancel
				// button stays hidden.
				if (ContactRepository.getInstance(this.app).getContacts() != null
						&& ContactRepository.getInstance(this.app).getContacts().size() != 0) {
					ContactUploadRequest req = new ContactUploadRequest(
							this.app.backupHandler,
							ContactRepository.getInstance(this.app).getContacts());
					new Thread(req).start();
				}
			}
			break;

		case R.id.title_bar_left_layout:
			this.app.finish();
			break;
		case R.id.cancelbtn:
			// The "关闭" label works as a state flag, set once a job has ended; otherwise a running
			// backupHelper is asked to cancel.
			if (this.app.backupHelper == null
					|| this.app.cancelButton.getText().toString()
							.equals("关闭")) {
				this.app.progressDialog.dismiss();
			} else {
				this.app.promptTitleText.setText("正在停止，请稍侯...");
				this.app.cancelButton.setEnabled(false);
				this.app.backupHelper.cancel();
			}
			break;

		default:
			break;
		}
	}

	final ContactsBackUpApp app;
}
