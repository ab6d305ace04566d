/*
 * Toggles HBCallBackView's ringtone player between playing and paused on each tap, and sets the
 * hangup button's label to match the new state. When there is no player, the tap does nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.util.LogUtil;

final class CallBackPlayListener implements View.OnClickListener {
	final HBCallBackView view;

	CallBackPlayListener(HBCallBackView view) {
		this.view = view;
	}
	@Override
	public final void onClick(View view) {
		if (this.view.ringtonePlayer != null) {
			if (this.view.ringtonePlayer.isPlaying()) {
				LogUtil.info("isplaying,then pause");
				this.view.ringtonePlayer.pause();
				this.view.hangupButton.setText("打开语音提示");
			} else {
				LogUtil.info("is not playing,then play");
				this.view.ringtonePlayer.start();
				this.view.hangupButton.setText("关闭语音提示");
			}
		}
	}

}
