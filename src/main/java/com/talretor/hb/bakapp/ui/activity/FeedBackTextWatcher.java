/*
 * Keeps the feedback character counter current by showing the text length over 200, for example
 * "57/200". The other two callbacks do nothing.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedBackTextWatcher implements TextWatcher {
    FeedBackTextWatcher(final HBFeedBackActivity owner) {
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
            int count) {
        // The count argument is replaced by the full length, because it only holds the number of
        // characters just changed.
        count = s.length();
        owner.countText.setText(count + "/200");
    }

    final HBFeedBackActivity owner;
}
