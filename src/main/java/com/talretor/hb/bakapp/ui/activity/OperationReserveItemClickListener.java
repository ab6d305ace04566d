/*
 * Makes the reserve option rows behave as a single choice. A click resets the check image at child
 * index 1 of the previously selected layout to feedback_checkbox_normal. It then makes this
 * listener's layout the new selectedLayout with feedback_checkbox_sel and calls markUserSelected.
 * It also stores the item's type as selectedId, which the confirm click passes to BalanceRequest.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talretor.hb.bakapp.R;

import alvoVan.max.request2.TripleHolder;

final class OperationReserveItemClickListener
        implements View.OnClickListener {
    final OperationReserveActivity activity;
    final RelativeLayout layout;
    final TripleHolder item;

    OperationReserveItemClickListener(OperationReserveActivity activity, RelativeLayout layout, TripleHolder item) {
        this.activity = activity;
        this.layout = layout;
        this.item = item;
    }

    public final void onClick(View v) {
        if (activity.selectedLayout != null) {
            ((ImageView) activity.selectedLayout.getChildAt(1)).setBackgroundResource(R.drawable.feedback_checkbox_normal);
        }
        activity.selectedLayout = this.layout;
        ((ImageView) this.layout.getChildAt(1)).setBackgroundResource(R.drawable.feedback_checkbox_sel);
        OperationReserveActivity.markUserSelected(activity);
        activity.selectedId = this.item.type;
    }
}
