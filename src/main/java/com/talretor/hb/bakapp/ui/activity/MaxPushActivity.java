/*
 * Shows the push messages held by MaxApplication in a list and keeps it current through
 * PushReceiver. The receiver is registered on the application-wide LocalBroadcastManager for
 * "PUSH_ACTION" in onCreate and unregistered in onDestroy. Item clicks, the back button and
 * handler messages are handled by separate classes that hold this activity.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * 消息中新页面类
 */
public class MaxPushActivity extends Activity {
	MaxApplication application;
	private ListView pushList;
	PushListAdapter adapter;
	private LinearLayout backLayout;
	private BroadcastReceiver pushReceiver = new PushReceiver(this);
	
	public Handler handler = new PushHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new PushItemClickListener(this);

	private View.OnClickListener backClickListener = new CloseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗体属性
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.push_layout);
		
		application = (MaxApplication) getApplication();
		
		// Registering with the application instance's manager, rather than this activity's,
		// matches the instance used in onDestroy, so the same receiver is removed there.
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(pushReceiver, new IntentFilter("PUSH_ACTION"));
		backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		backLayout.setOnClickListener(backClickListener);

		pushList = (ListView) findViewById(R.id.pushListView);
		// The adapter is built over the list returned by the application at creation time.
		adapter = new PushListAdapter(this, this, application.getPushMessages());
		pushList.setAdapter(adapter);
		pushList.setOnItemClickListener(itemClickListener);
		((TextView) findViewById(R.id.tv_title)).setText("消息中心");
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches this activity after it is
		// destroyed.
		if (pushReceiver != null) {
			LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(pushReceiver);
		}
		super.onDestroy();
	}
}
