/*
 * Routes taps on the query screen. The left title-bar area closes the activity, and each of the
 * three query buttons calls the owner's query sender with its own code: 1, 2 or 3.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class CxllClickListener implements View.OnClickListener {
    CxllClickListener(final HBCxllActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                owner.finish();
                break;
            case R.id.sendBalance:
                HBCxllActivity.sendQuery(owner, 1);
                break;
            case R.id.sendGPRS:
                HBCxllActivity.sendQuery(owner, 2);
                break;
            case R.id.sendResource:
                HBCxllActivity.sendQuery(owner, 3);
                break;
        }
    }

    final HBCxllActivity owner;
}
