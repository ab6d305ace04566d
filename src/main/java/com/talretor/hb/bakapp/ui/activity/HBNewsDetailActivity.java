/*
 * Shows one news item handed over in the launching intent's extras "title", "content" and "icon",
 * under a fixed header text, with the left title-bar area wired to a close listener bound to this
 * activity. The picture comes from the application-wide drawable cache when the URL is already
 * there. Otherwise the URL is stored as the ImageView tag and a DrawableManager download is
 * started with a callback holding this activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;

import alvoVan.max.project.im.MaxApplication;

/**
 * 掌讯新闻
 * 
 */
public class HBNewsDetailActivity extends Activity {

	private TextView titleView;

	private LinearLayout leftBarLayout;

	private View.OnClickListener backListener = new NewsDetailCloseClickListener(
			this);

	private String title;

	private String content;

	private String iconUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_info);
	
		// getExtras is used without a null check, so the activity expects to be started with
		// extras; a missing "icon" key gives null and takes the hidden-picture branch below.
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		content = b.getString("content");
		iconUrl = b.getString("icon");

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("掌讯新闻");
		leftBarLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		leftBarLayout.setOnClickListener(backListener);
		
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.content)).setText(content);
		ImageView iv = (ImageView) findViewById(R.id.pic);

		// With no URL the picture is removed from the layout (GONE, not just invisible) and its
		// tag is cleared, so no URL stays attached to the view.
		if (iconUrl == null) {
			iv.setVisibility(ImageView.GONE);
			iv.setTag(null);
		} else {

			Drawable d = MaxApplication.getInstance().drawableCache.get(iconUrl);
			if (d != null) {
				iv.setBackgroundDrawable(d);
				iv.setVisibility(ImageView.VISIBLE);

			} else {
				iv.setTag(iconUrl);// 这里 做为图片下载完成后的图片(大图)正确挂接标志

				DrawableManager.getInstance().loadImage(iconUrl, new NewsDetailImageCallback(this));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes the activity; the method returns
		// false for every key, so the event is always reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
