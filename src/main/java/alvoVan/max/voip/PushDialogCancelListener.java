package alvoVan.max.voip;

import android.content.DialogInterface;

import alvoVan.max.request2.BatchTask;

// 推送对话框被关闭：报告该批消息已关闭
final class PushDialogCancelListener implements DialogInterface.OnCancelListener {
	final VoipService voipService;
	final String batchId;

	PushDialogCancelListener(VoipService voipService, String batchId) {
		this.voipService = voipService;
		this.batchId = batchId;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		new Thread(new BatchTask(voipService.regHandler, "closed", batchId)).start();
	}
}
