/*
 * Click listener that dismisses the dialog passed to its constructor; the HBInnerWebView argument
 * is not stored.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 *  弹出对话框隐藏的监听
 *
 */
final class DialogDismissListener implements
		OnClickListener {
	private final Dialog dialog;
	
	DialogDismissListener(final HBInnerWebView webView, final Dialog dialog){
		this.dialog =  dialog;
	}
	
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
