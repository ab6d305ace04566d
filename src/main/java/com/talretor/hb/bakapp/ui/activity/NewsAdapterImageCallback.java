/*
 * Async image callback for NewsListAdapter. When a drawable arrives, it finds the list row that
 * still carries the tag the adapter set before the load, then shows the image in that row's pic
 * view.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.util.LogUtil;

/**
 * 图片异步回调接口的实现
 * 
 * 
 */
final class NewsAdapterImageCallback implements ImageCallback {
    private final NewsListAdapter adapter;

    NewsAdapterImageCallback(final NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onDrawableLoaded(final Object contentTag, final String imageURL,
            final Drawable drawable) {
        // A null drawable is skipped. A row whose tag has since changed is not found, so a
        // recycled row never gets another item's picture; contentTag must be non-null for
        // toString.
        if (null != drawable) {
            // finds the item view by its tag
            View view = this.adapter.activity.listView.findViewWithTag(contentTag.toString());
            if (null != view) {
                LogUtil.log("\u5f02\u6b65\u83b7\u53d6\u5230\u56fe\u7247");
                ImageView picView = (ImageView) view.findViewById(R.id.pic);
                picView.setVisibility(View.VISIBLE);
                picView.setImageDrawable(drawable);
            }
        }
    }
}
