/*
 * Saves the mode chosen in the call-mode dialog, copies it to MaxApplication.callMode, refreshes
 * the entry text and closes the dialog.
 */
package com.talretor.hb.bakapp.ui;

import android.content.SharedPreferences;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;

/**
 * 呼叫模式弹窗保存点击：持久化模式并刷新入口文字。
 */
final class CallModeSaveListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    CallModeSaveListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is created lazily by the call-mode button in DialPadClickListener, so a click
        // before that does nothing.
        if (this.panel.dialog != null) {
            SharedPreferences.Editor editor = this.panel.callModePrefs.edit();
            editor.putInt("call_mode", this.panel.callMode);
            // commit writes synchronously, so the value is stored before the global and the text
            // change.
            editor.commit();
            MaxApplication.callMode = this.panel.callMode;
            this.panel.refreshCallModeText();
            this.panel.dialog.dismiss();
        }
    }
}
