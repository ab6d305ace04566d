/*
 * Resizes the number field as digits are typed and asks the panel to update its bottom layout on
 * every text change.
 */
package com.talretor.hb.bakapp.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 号码输入框文本变化：调整字号并刷新面板。
 */
final class DialTextWatcher implements TextWatcher {
    final MaxVoipDialPanel panel;

    DialTextWatcher(MaxVoipDialPanel owner) {
        this.panel = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or 12 or more characters use size 20, and 1 to 11 use 30: 11 digits show at 30 and
        // the twelfth drops the text to 20.
        if (s.length() == 0 || s.length() >= 12) {
            MaxVoipDialPanel.phoneNumberView.setTextSize(20.0f);
        } else {
            MaxVoipDialPanel.phoneNumberView.setTextSize(30.0f);
        }
        this.panel.updateBottomLayout();
    }
}
