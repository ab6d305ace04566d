/*
 * Click listener that finishes HBNewsDetailActivity, whichever view was tapped.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭页面的点击监听器
 * 
 */
final class NewsDetailCloseClickListener implements OnClickListener {
    private final HBNewsDetailActivity activity;

    NewsDetailCloseClickListener(final HBNewsDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        this.activity.finish();
    }
}
