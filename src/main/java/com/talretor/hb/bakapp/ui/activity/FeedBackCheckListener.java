/*
 * Makes the feedback category rows act as a single choice. It unchecks the row picked before,
 * checks the tapped row's first child, shows the text editor and records the new index.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.talretor.hb.bakapp.R;

final class FeedBackCheckListener implements View.OnClickListener {
    FeedBackCheckListener(final HBFeedBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // An index below zero means nothing was picked yet, so there is nothing to uncheck.
        if (owner.selectedIndex >= 0) {
            owner.checkBoxes[owner.selectedIndex].setBackgroundResource(
                    R.drawable.feedback_checkbox_normal);
        }
        // Each row's tag must be its Integer index into checkBoxes, or the cast fails.
        final int index = (Integer) v.getTag();
        ((LinearLayout) v).getChildAt(0).setBackgroundResource(R.drawable.feedback_checkbox_sel);
        owner.findViewById(R.id.editLayout).setVisibility(View.VISIBLE);
        owner.selectedIndex = index;
    }

    final HBFeedBackActivity owner;
}
