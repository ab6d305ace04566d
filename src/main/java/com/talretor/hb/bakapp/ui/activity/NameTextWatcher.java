/*
 * Shows the nickname input's text at size 20 while it holds any text and at size 15 when it is
 * empty. Only onTextChanged does any work.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    NameTextWatcher(final HBEditNameApp owner) {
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
        if (!owner.nameInput.getText().toString().equals("")) {
            // setTextSize with one argument takes scaled pixels, so both sizes follow the user's
            // font scale.
            owner.nameInput.setTextSize(20);
        } else {
            owner.nameInput.setTextSize(15);
        }
    }

    final HBEditNameApp owner;
}
