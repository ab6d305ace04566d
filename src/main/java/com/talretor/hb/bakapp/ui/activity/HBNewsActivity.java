/*
 * Lists pushed messages of one type, read from SmsStore by the type extra, and closes when there
 * are none. The first message's subtitle becomes the title. NewsListAdapter and NewsScrollListener
 * are given the activity. loadVisibleImages asks DrawableManager for each missing image in the
 * visible rows, and NewsImageLoadCallback receives the results. bindTexts fills one row's time and
 * text.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.message.ImageContent;
import alvoVan.max.project.im.message.MessageContent;
import alvoVan.max.project.im.message.TextContent;
import alvoVan.max.project.im.message.VoiceContent;
import alvoVan.max.project.im.model.PushMessage;

import java.util.List;

public class HBNewsActivity extends BaseActivity{
	int screenWidth;
	ListView listView;
	List<PushMessage> newsList;
	private String title;
	private String newsType;
	private TextView titleView;
	private LinearLayout backLayout;
	NewsListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info); 
		Bundle extras=getIntent().getExtras();
		newsType=extras.getString("type");
		newsList=SmsStore.getMsgByType(newsType);
		// finish() does not stop onCreate; the rest still runs on the empty list, which is why the
		// title is set under a size check.
		if(newsList.size()==0){
			finish();
		}
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		titleView=(TextView)findViewById(R.id.tv_title);
		if(newsList.size()>0){
			title=newsList.get(0).getSubtitle();
			titleView.setText(newsList.get(0).getSubtitle());
		}
		backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		backLayout.setOnClickListener(backClickListener);
		listView=(ListView)findViewById(R.id.pushListView);
		adapter=new NewsListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new NewsScrollListener(this));
		
	}

	private View.OnClickListener backClickListener=new NewsCloseClickListener(this);

	boolean hasScrolled=false;

	/** While the list scrolls, rows only get their tags; their images load once it stops. */
	final void loadPendingImages() {
		hasScrolled = true;
	}
	/**
	 * Range loaded last time; if the next call sees the same bounds it does no work.
	 */
	private int firstVisible;
	private int lastVisible;
	
	final void loadVisibleImages() {
		int first = this.listView.getFirstVisiblePosition();
		int last = this.listView.getLastVisiblePosition();
		// The last visible position can pass the end of the data, so it is clamped: with 10
		// messages and last 10, it becomes 9.
		if (last >= newsList.size()) {
			last = this.newsList.size() - 1;
		}
		if (this.lastVisible == last && this.firstVisible == first) {
		}else{
			LogUtil.verbose(first+","+last);
			this.firstVisible = first;
			this.lastVisible = last;
			for (int i = first; i <= last; i++) {
				// Only images not yet cached are requested. The first argument is the info string
				// with the row index appended, for example info plus "3" for row 3.
				if(newsList.get(i).getInfo()!=null){
					if (DrawableManager.getInstance()
							.getDrawable(newsList.get(i).getInfo()) == null) {
						DrawableManager.getInstance().loadDrawable(
								newsList.get(i).getInfo()+i, newsList.get(i).getInfo(),
								new NewsImageLoadCallback(this));
					}
				}
			}
		}
	}

	// Fills the time and text views of a list item; "busi" items show no time, "news" items no text.
	static void bindTexts(PushMessage message, TextView timeView, TextView contentView) {
		if (!message.getKey().equals("busi")) {
			timeView.setText("" + message.getTime());
		}
		for (MessageContent content : message.getContents()) {
			// Only TextContent parts count; a null text or the literal "null" hides the text view.
			if (!(content instanceof ImageContent) && !(content instanceof VoiceContent)
					&& content instanceof TextContent) {
				TextContent textContent = (TextContent) content;
				if (!message.getKey().equals("news")) {
					String text = textContent.getText();
					if (text != null && !text.equals("null")) {
						// Texts over 40 characters, except for info messages, are cut to 40 plus
						// an ellipsis and passed through Html.fromHtml, so markup becomes plain
						// text; shorter texts are shown as they are.
						if (text.length() > 40 && !"info".equals(message.getKey())) {
							text = Html.fromHtml(text.substring(0, 40) + "...").toString();
						}
						contentView.setText(text);
						continue;
					}
					contentView.setVisibility(View.GONE);
					continue;
				}
				contentView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume, so images also load when the screen comes back without any
		// scrolling.
		loadVisibleImages();
		super.onResume();
	}
}
