/*
 * Keeps the five views of one call record row, so they are found only once per inflated row.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CallRecordViewHolder {
    public TextView areaView;
    public ImageView iconView;
    public TextView nicknameView;
    public TextView numberView;
    public TextView typeView;

    CallRecordViewHolder(CallRecordAdapter adapter) {
    }
}
