/*
 * Shows the owner's qqInput text at size 20 while it holds any text and at size 15 when it is
 * empty. The other two callbacks do nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class QqTextWatcher implements TextWatcher {
    QqTextWatcher(final HBEditQQActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // The empty check does not trim, so a single space counts as text and keeps size 20.
        if (!owner.qqInput.getText().toString().equals("")) {
            owner.qqInput.setTextSize(20);
        } else {
            owner.qqInput.setTextSize(15);
        }
    }

    final HBEditQQActivity owner;
}
