/*
 * Draws HBNewsActivity.newsList as picture blocks. Neighbouring messages with equal times form one
 * block, drawn as a header, then middle rows, then a bottom row; messages without info, or
 * standing alone, are drawn as single items. Each row keeps a holder with three pre-inflated
 * templates that the bind methods swap into the content box. After layout, getView shows a cached
 * picture, starts an async load, or only tags the row, and then attaches click and long-click
 * listeners.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;

import java.util.Date;

/**
 *  图块列表适配器，该适配器继承自BaseAdapter
 * 
 */
final class NewsListAdapter extends BaseAdapter  {
	final HBNewsActivity activity;

	NewsListAdapter(final HBNewsActivity activity){
		this.activity =  activity;
	}
	
	/**
	 * With info, draws a standalone news block with divider and text; without info, draws a chat
	 * bubble whose head image comes from the application drawable cache, keyed by the message URL,
	 * with the picture hidden.
	 */
	private void bindSingleItem(final View view, final TextView timeView, final PushMessage pushMes,
	            final NewsItemViewHolder holder) {//单个图块
        LinearLayout contentBox = (LinearLayout) view.findViewById(R.id.content);
        // A recycled row may still hold a template from an earlier bind, and a view can have only
        // one parent, so the box is cleared first.
        contentBox.removeAllViews();
        contentBox.addView(holder.singleView);
        ImageView picView = (ImageView) contentBox.findViewById(R.id.pic);
        // Default image
        picView.setImageResource(R.drawable.news_default_icon_large);
        contentBox.findViewById(R.id.contentText).setVisibility(View.VISIBLE);
        ImageView headImage = (ImageView) view.findViewById(R.id.head);
        if (null != pushMes.getInfo()) {
            contentBox.setBackgroundResource(R.xml.reader_news_one_item);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(RecordDao.formatRelativeTime(pushMes.getTime()));
            contentBox.findViewById(R.id.line).setVisibility(View.VISIBLE);
            contentBox.findViewById(R.id.text).setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.VISIBLE);

            Drawable head = MaxApplication
                    .getInstance().drawableCache.get(pushMes.getUrl());
            if (head != null) {
                headImage.setImageDrawable(head);
            }
            picView.setVisibility(View.GONE);
            // Two thirds of the screen width, multiplying before the integer divide: 720 * 2 / 3 =
            // 480.
            contentBox.getLayoutParams().width = this.activity.screenWidth * 2 / 3;
            contentBox.setBackgroundResource(R.xml.chatfrom_bg);
            contentBox.findViewById(R.id.line).setVisibility(View.GONE);
            contentBox.findViewById(R.id.text).setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(RecordDao.formatRelativeTime(pushMes.getTime()));
        }
    }

	/**
	 * First message of a block: the top template stretched to full width, the large default
	 * picture, the content text hidden, and the relative time shown. Only the header of a block
	 * shows time.
	 */
	private final void bindMultiHeader(final LinearLayout contentBox, final TextView timeView,
			final PushMessage pushMes, final NewsItemViewHolder holder) { //多个图块的第一个
		contentBox.setBackgroundResource(R.xml.reader_news_multi_header);
		contentBox.removeAllViews();
		View topView = holder.topView;
		contentBox.addView(topView);
		ImageView picView = (ImageView) contentBox.findViewById(R.id.pic);
		picView.setImageResource(R.drawable.news_default_icon_large);
		topView.getLayoutParams().width = LayoutParams.FILL_PARENT;
		contentBox.findViewById(R.id.contentText).setVisibility(View.GONE);
		timeView.setVisibility(View.VISIBLE);
		timeView.setText(RecordDao.formatRelativeTime(pushMes.getTime()));
	}
	
	/**
	 * Last message of a block: the middle template with the small default picture and the bottom
	 * background, while time stays hidden from the reset in getView.
	 */
	private final void bindMultiBottom(final LinearLayout content, final NewsItemViewHolder holder) { //多个图块的最后一个
		content.setBackgroundResource(R.xml.reader_news_multi_bottom);
		content.removeAllViews();
		content.addView(holder.midView);
		ImageView picView = (ImageView) content.findViewById(R.id.pic);
		picView.setImageResource(R.drawable.news_default_icon_small);
		content.findViewById(R.id.contentText).setVisibility(View.GONE);
	}

	public final int getCount() {
		return this.activity.newsList.size();
	}

	public final Object getItem(final int position) {
		return this.activity.newsList.get(position);
	}

	/**
	 * The position is also the id, so ids move when the list changes.
	 */
	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View view, final ViewGroup parent) {
		PushMessage pushMess = this.activity.newsList.get(position);
		NewsItemViewHolder holder;

		// A new row inflates its layout and the three templates once; a recycled row gets them
		// back from its tag.
		if (null == view) {
			view = LayoutInflater.from(this.activity).inflate(R.layout.news_info_item, null);
			holder = new NewsItemViewHolder();
			holder.content = (LinearLayout) view.findViewById(R.id.content);
			holder.head = (ImageView) view.findViewById(R.id.head);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.midView = LayoutInflater.from(this.activity).inflate(R.layout.reader_mid_item, null);
			holder.singleView = LayoutInflater.from(this.activity).inflate(R.layout.reader_single_item, null);
			holder.topView = LayoutInflater.from(this.activity).inflate(R.layout.reader_top_item, null);
			view.setTag(holder);
		} else {
			holder = (NewsItemViewHolder) view.getTag();
		}
		// Time, width and head are reset on every bind, because a recycled row may keep settings
		// from a single-item bind.
		holder.time.setVisibility(View.GONE);
		holder.content.getLayoutParams().width = LayoutParams.FILL_PARENT;
		holder.head.setVisibility(View.GONE);
		int size = this.activity.newsList.size();
		// Layout is chosen from the neighbours' times. For example, with times A, A, B at
		// positions 0 to 2, position 0 is a header, 1 is a bottom and 2 is single.
		if (null == pushMess.getInfo() || size == 1) {
			bindSingleItem(view, holder.time, pushMess, holder);
		} else if (size == 2) {
			PushMessage pushMess0 = this.activity.newsList.get(0);
			PushMessage pushMess1 = this.activity.newsList.get(1);
			if (pushMess0.getTime().equals(pushMess1.getTime())) {
				if (position == 0) {
					bindMultiHeader(holder.content, holder.time, pushMess, holder);
				} else {
					bindMultiBottom(holder.content, holder);
				}
			} else {
				bindSingleItem(view, holder.time, pushMess, holder);
			}
		} else if (position == 0) {
		    // 第一个
			PushMessage messageNext = this.activity.newsList.get(position + 1);
			// Position 0 checks only the next message.
			if (pushMess.getTime().equals(messageNext.getTime())) {
			    //如果下一个和我是一个图块
				bindMultiHeader(holder.content, holder.time, pushMess, holder);
			} else {
				bindSingleItem(view, holder.time, pushMess, holder);
			}
		} else if (position + 1 == this.activity.newsList.size()) {
		    // 最后一个
			PushMessage messagePre = this.activity.newsList.get(position - 1);
			// The last position checks only the previous message.
			if (pushMess.getTime().equals(messagePre.getTime())) {
			    //如果前一个和我是一个图块
				bindMultiBottom(holder.content, holder);
			} else {
				bindSingleItem(view, holder.time, pushMess, holder);
			}
		} else {
			Date date = this.activity.newsList.get(position).getTime();
			Date preDate = this.activity.newsList.get(position - 1).getTime();
			Date nextDate = this.activity.newsList.get(position + 1).getTime();
			// An inner message equal to both neighbours is drawn here as a middle row with the
			// middle background.
			if (date.equals(preDate) && date.equals(nextDate)) {
			    //和前后都是一块儿，绑定中间的图块
				LinearLayout content = holder.content;
				content.setBackgroundResource(R.xml.reader_news_multi_middle);
				content.removeAllViews();
		        content.addView(holder.midView);
		        ImageView picView = (ImageView) content.findViewById(R.id.pic);
		        // Default image
		        picView.setImageResource(R.drawable.news_default_icon_small);
		        content.findViewById(R.id.contentText).setVisibility(View.GONE);
			} else if (date.equals(preDate)) {
				bindMultiBottom(holder.content, holder);
			} else if (date.equals(nextDate)) {
				bindMultiHeader(holder.content, holder.time, pushMess, holder);
			} else {
				bindSingleItem(view, holder.time, pushMess, holder);
			}
		}
		
		// The views are looked up again because the bind above may have swapped templates.
		TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView contentTextView = (TextView) view.findViewById(R.id.contentText);
        ImageView picView = (ImageView) view.findViewById(R.id.pic);
        // DrawableManager is keyed by the info URL, and a hit shows the picture at once.
        Drawable cachedImage = DrawableManager.getInstance().getDrawable(pushMess.getInfo());//获得图块
        if (null != cachedImage) {
            picView.setImageDrawable(cachedImage);
            picView.setVisibility(View.VISIBLE);
        } else {
        	// Before any scroll the load starts now. After scrolling only the tag is set, and no
        	// load starts here.
        	if (!this.activity.hasScrolled) {
        		LogUtil.log(position+":" + pushMess.getInfo());
        		if (null == pushMess.getInfo()) {
        			LogUtil.log("\u6ca1\u56fe\u7247");
        			// A null tag keeps any pending callback from matching this row.
        			holder.content.setTag(null);
        		} else {
        			// The tag is info plus position, so info "a.jpg" at position 3 gives "a.jpg3".
        			// The same key goes to loadDrawable, and NewsAdapterImageCallback uses it to
        			// find this row.
        			holder.content.setTag(pushMess.getInfo()+position);
                	DrawableManager.getInstance().loadDrawable(pushMess.getInfo()+position,
                			pushMess.getInfo(), new NewsAdapterImageCallback(this));
        		}
        	} else {
        		if (null == pushMess.getInfo()) {
        			LogUtil.log("\u6ca1\u56fe\u7247");
        			holder.content.setTag(null);
        		} else {
        			holder.content.setTag(pushMess.getInfo()+position);
        			LogUtil.log("contenttag"+pushMess.getInfo()+position);
        		}
        	}
        }
        
		// New listeners are made on each bind because a recycled row now shows a different
		// message.
		view.setOnClickListener(new NewsItemClickListener(this, pushMess));
		view.setOnLongClickListener(new NewsItemLongClickListener(this, pushMess));

		// Title and text are bound last, once the final template is in place.
		HBNewsActivity.bindTexts(pushMess, titleView, contentTextView);//绑定item的内容
		return view;
	}
}
