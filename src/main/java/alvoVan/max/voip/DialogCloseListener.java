package alvoVan.max.voip;

import android.app.Dialog;
import android.view.View;

// 推送对话框的关闭按钮
final class DialogCloseListener implements View.OnClickListener {
	final VoipService voipService;
	final Dialog dialog;

	DialogCloseListener(VoipService voipService, Dialog dialog) {
		this.voipService = voipService;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
