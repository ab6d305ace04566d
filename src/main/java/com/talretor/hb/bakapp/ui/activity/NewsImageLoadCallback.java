/*
 * Async image callback for HBNewsActivity's list. For a non-null drawable, it finds the row still
 * tagged with contentTag and shows the image in that row's pic view. Rows whose tag has changed
 * are not found and stay as they are; contentTag must be non-null.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ImageCallback;
import com.talretor.hb.bakapp.util.LogUtil;

/**
 * 图片加载完成后，刷新listview中对应的图片
 *
 */
final class NewsImageLoadCallback implements ImageCallback {
	private final HBNewsActivity activity;
	
	NewsImageLoadCallback(final HBNewsActivity activity){
		this.activity =  activity;
	}
	
	public final void onDrawableLoaded(final Object contentTag, final String imageURL,
			final Drawable drawable) {
		if (null != drawable) {
			// finds the item view by its tag
			View view = this.activity.listView.findViewWithTag(contentTag.toString());
			if (null != view) {
				LogUtil.log("\u5f02\u6b65\u83b7\u53d6\u5230\u56fe\u7247");
				ImageView picView = (ImageView) view.findViewById(R.id.pic);
				picView.setVisibility(View.VISIBLE);
				picView.setImageDrawable(drawable);
			}
		}
	}
}
