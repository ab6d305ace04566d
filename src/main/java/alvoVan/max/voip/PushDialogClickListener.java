package alvoVan.max.voip;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import alvoVan.max.request2.BatchTask;

// 推送对话框"去看看"：报告点击，打开消息对应的界面
final class PushDialogClickListener implements View.OnClickListener {
	final VoipService voipService;
	final Dialog dialog;
	final String batchId;
	final Intent intent;

	PushDialogClickListener(VoipService voipService, Dialog dialog, String batchId, Intent intent) {
		this.voipService = voipService;
		this.dialog = dialog;
		this.batchId = batchId;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		new Thread(new BatchTask(voipService.regHandler, "clicked", batchId)).start();
		if (intent != null) {
			voipService.startActivity(intent);
		}
	}
}
