/*
 * Stores a mode value on the panel for the tapped call-mode row of the dialog, then redraws the
 * dialog. Nothing is saved here; CallModeSaveListener writes it.
 */
package com.talretor.hb.bakapp.ui;

import android.view.View;

import com.talretor.hb.bakapp.R;

/**
 * 呼叫模式弹窗内的点击：选择呼叫模式。
 */
final class CallModeClickListener implements View.OnClickListener {
    final MaxVoipDialPanel panel;

    CallModeClickListener(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_mode_back_layout:
                this.panel.callMode = 273;
                break;
            case R.id.call_mode_wifi_layout:
                this.panel.callMode = 274;
                break;
            case R.id.call_mode_wifi3g_layout:
                this.panel.callMode = 275;
                break;
        }
        // This runs for any clicked view, so a tap on another view redraws with the mode
        // unchanged.
        MaxVoipDialPanel.refreshCallModeView(this.panel);
    }
}
