package com.talretor.hb.bakapp.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    MessageItemLongClickListener(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> arg0, final View arg1,
            final int position, final long arg3) {
        // List positions include header views, so they are shifted to get an index into messages.
        final int index = position - owner.listView.getHeaderViewsCount();
        // Position 0 is the first header row and gets no delete menu. The event is consumed only
        // when the delete menu is shown.
        if (position != 0) {
            new AlertDialog.Builder(owner)
                    .setTitle("删除信息").setItems(new String[] {
                        "删除"
                    }, new DeleteMessageClickListener(this, index)).show();
            return true;
        }
        return false;
    }

    final HBComMessageApp owner;
}
