/*
 * Turns results from the background backup and restore jobs into UI changes on ContactsBackUpApp,
 * choosing the change by message.what. A finished upload (4176) shows success or the error text,
 * and on success starts a ContactCountTask; a 4432 reply carrying that task fills backupCountText.
 * A finished contact-list download (4192) stores the count in activity.progress and launches a
 * ContactBackupTask held in activity.backupHelper. The other codes move the progress bar (23,
 * 100), switch to the restore view (101), report restore success (22) or dismiss the dialog (102).
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.util.ContactBackupTask;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.LogUtil;
import alvoVan.max.request2.ContactCountTask;
import alvoVan.max.request2.ContactListRequest;
import alvoVan.max.request2.ContactUploadRequest;

import java.util.List;

final class BackupProgressHandler extends Handler {

	BackupProgressHandler(final ContactsBackUpApp activity) {

		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		int what = message.what;

		switch (what) {
		case 4176:
			ContactUploadRequest uploadRequest = (ContactUploadRequest) message.obj;
			// The cancel button returns for both outcomes; labelling it "关闭" makes
			// BackupButtonListener dismiss the dialog on the next click.
			this.activity.cancelButton.setVisibility(Button.VISIBLE);
			if (uploadRequest.isSuccess()) {

				activity.finishText.setVisibility(TextView.VISIBLE);
				activity.backupProgressLayout.setVisibility(LinearLayout.GONE);
				activity.progressText.setVisibility(TextView.GONE);
				activity.promptTitleText.setText("备份成功");
				activity.finishText
						.setText("恭喜您，您的通讯录已经备份成功了，您再也不用担心丢失联系人啦！");
				activity.cancelButton.setText("关闭");

				// The count is requested again after a successful upload; case 4432 reads this
				// task's result.
				ContactCountTask countTask = new ContactCountTask(
						activity.backupHandler);
				new Thread(countTask).start();
			} else {
				activity.finishText.setVisibility(TextView.VISIBLE);
				activity.backupProgressLayout.setVisibility(LinearLayout.GONE);
				activity.progressText.setVisibility(TextView.GONE);
				activity.promptTitleText.setText("提示");
				activity.finishText.setText(uploadRequest.getErrorMessage());
				activity.cancelButton.setText("关闭");
			}
			break;
		case 23:
			// arg1 is a percentage, and the fill width is that share of the bar's width: arg1 40
			// on a 300 px bar gives 300*40/100 = 120 px.
			activity.progressText.setText(message.arg1 + "%");
			ContactsBackUpApp.defaultSize = activity.backupProgressLayout.getWidth();
			// A width of 0 means the layout has not been measured yet, so the fallback 260 is used
			// and kept in the shared static defaultSize.
			if (ContactsBackUpApp.defaultSize == 0) {
				ContactsBackUpApp.defaultSize = 260;
			}
			LinearLayout.LayoutParams p100 = new LinearLayout.LayoutParams(
					ContactsBackUpApp.defaultSize * message.arg1 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			activity.progressFillImage.setLayoutParams(p100);
			break;
		case 100:
			// Same width calculation as code 23.
			activity.progressText.setText(message.arg1 + "%");
			ContactsBackUpApp.defaultSize = activity.backupProgressLayout.getWidth();
			if (ContactsBackUpApp.defaultSize == 0) {
				ContactsBackUpApp.defaultSize = 260;
			}
			LinearLayout.LayoutParams lp100 = new LinearLayout.LayoutParams(
					ContactsBackUpApp.defaultSize * message.arg1 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
			activity.progressFillImage.setLayoutParams(lp100);
			break;

		case 22:
			activity.finishText.setVisibility(TextView.VISIBLE);
			activity.backupProgressLayout.setVisibility(LinearLayout.GONE);
			activity.progressText.setVisibility(TextView.GONE);
			activity.promptTitleText.setText("恢复成功");
			activity.finishText.setText("恭喜您，您的通讯录恢复成功！");
			activity.cancelButton.setText("关闭");
			// progress holds the number of downloaded contacts set in case 4192, so this shows how
			// many contacts were restored.
			activity.phoneCountText.setText(activity.progress + "");
			break;
		case 101:
			activity.finishText.setVisibility(TextView.GONE);
			activity.backupProgressLayout.setVisibility(LinearLayout.VISIBLE);
			activity.progressText.setVisibility(TextView.VISIBLE);
			activity.promptTitleText.setText("正在恢复，请稍侯...");
			activity.finishText.setText("");
			break;

		case 102:
			activity.progressDialog.dismiss();
			// Shows the local contact count again once the dialog closes.
			activity.phoneCountText.setText(activity.getContactCount() + "");
			break;

		case 4432:
			ContactCountTask task = (ContactCountTask) message.obj;
			if (task.isSuccess()) {
				activity.backupCountText.setText(task.getContactTotal() + "");
			} else {
				// A failed count request shows the placeholder text instead of a number.
				activity.backupCountText.setText("未知");
			}
			break;

		case 4192:
			ContactListRequest request = (ContactListRequest) message.obj;
			activity.cancelButton.setVisibility(Button.VISIBLE);
			if (request.isSuccess()) {
				List<ContactInfo> contactList = request.getContacts();
				// Saved so that case 22 can display the restored count.
				activity.progress = contactList.size();
				LogUtil.debug("hbContactInfos",
						("The size for download contacts is ==> " + activity.progress));
				// Kept in backupHelper so the cancel button can call cancel() on it while it runs;
				// BackupButtonListener cancels only when this field is non-null.
				activity.backupHelper = new ContactBackupTask(activity,
						activity.backupHandler, contactList);
				new Thread(activity.backupHelper).start();
			} else {
				activity.finishText.setVisibility(TextView.VISIBLE);
				activity.backupProgressLayout.setVisibility(LinearLayout.GONE);
				activity.progressText.setVisibility(TextView.GONE);
				activity.promptTitleText.setText("提示");
				activity.finishText.setText(request.getErrorMessage());
				activity.cancelButton.setText("关闭");
			}
			break;

		default:
			break;
		}
	}

	final ContactsBackUpApp activity;
}
