/*
 * Holds a row's looked-up views and three pre-inflated templates (single, top, middle) that the
 * adapter swaps into the content box.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NewsItemViewHolder {
    LinearLayout content;
    View singleView;
    View topView;
    View midView;
    ImageView head;
    TextView time;
}
