package com.talretor.hb.bakapp.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Offers deletion of a header news entry. The long click is consumed, so the entry does not open too.
 */
final class ViewLongClickListener implements View.OnLongClickListener {

    ViewLongClickListener(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View v) {
        new AlertDialog.Builder(owner).setTitle("信息").setItems(new String[] {
            "删除"
        }, new ViewDeleteClickListener(this, v)).show();
        return true;
    }

    final HBComMessageApp owner;
}
