package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 自定义对话框被取消点击事件，重点是应用back按钮
 */
public final class ActivityCancelListener implements DialogInterface.OnCancelListener {
	
	/**
	 * 传进来的activity
	 */
	Activity activity;
	
	/**
	 * 初始化自定义对话框被取消点击事件
	 */
	public ActivityCancelListener(Activity activity){
		// The activity receives a simulated back key when the dialog is cancelled.
		this.activity = activity;
	}
	
	/**
	 * 调用activity的onKeyDown方法，模拟系统的back按钮（KeyEvent.KEYCODE_BACK）
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// A back key down event is passed, so an onKeyDown override may read the event.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return;
	}

}
