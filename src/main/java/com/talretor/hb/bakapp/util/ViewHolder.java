package com.talretor.hb.bakapp.util;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * list dialog subclass ViewHolder damp.
 *
 */
final class ViewHolder {
    /**
     * Cached row views, filled once when the row is inflated and reused for later rows.
     */
    TextView title;//title text
    ImageView selectIcon;//to the right to select an icon
    final SelectListAdapter adapter;

    ViewHolder(SelectListAdapter adapter) {
        this.adapter = adapter;
    }

    // row of the T9 search list (ContactAdapter, an ArrayAdapter)
    TextView name;
    TextView phone;
    TextView area;
    LinearLayout itemLayout;

    ViewHolder(ArrayAdapter<?> adapter) {
        this.adapter = null;
    }
}
