/*
 * Shows the user's blacklist in a ListView. onCreate sets the title, shows a "移除" button and a
 * loading dialog, then runs a FriendListRequest on a new thread, passing it the handler. The
 * handler is a BlackListHandler built on this activity. The static showBlackList and
 * updateBlackList methods build a fresh adapter from a loaded list and attach it to the list view.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.FriendListRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 黑名单管理
 * 
 */
public class BlackListManagerApp extends Activity {

	BlackListAdapter adapter;// 黑名单适配器
	/**
	 * Created empty in onCreate, before any request is started.
	 */
	HashMap<String, String> itemMap;// 删除列表
	ListView blackListView;// 黑名单列表
	View emptyView;// 无黑名单显示页面
	/**
	 * Both the back area and the "移除" button share this one listener, so it must tell them apart
	 * by the clicked view.
	 */
	private View.OnClickListener clickListener = new BlackListClickListener(this);
	Handler handler = new BlackListHandler(this);
	Context context;
	LoadingDialog loadingDialog;

	// 用加载到的黑名单创建适配器并显示
	static void showBlackList(BlackListManagerApp app, List list) {
		app.adapter = new BlackListAdapter(app, app, list);
		app.blackListView.setAdapter(app.adapter);
	}
	
	/**
	 * Builds a new adapter instead of changing the current one, so an update replaces the whole
	 * list.
	 */
	static void updateBlackList(BlackListManagerApp app, List list) {
		showBlackList(app, list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
      	super.onCreate(savedInstanceState);
      	// requestWindowFeature must come before setContentView, or the framework throws.
      	getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.black_list_manager_layout);
		context = this;
		itemMap = new HashMap<String, String>();
		((TextView) findViewById(R.id.tv_title)).setText("黑名单");
		findViewById(R.id.title_bar_left_layout)
				.setOnClickListener(clickListener);

		// 设置删除
		Button editSetting = (Button) findViewById(R.id.btn_right_txt);
		editSetting.setText("移除");
		editSetting.setVisibility(View.VISIBLE);
		editSetting.setOnClickListener(clickListener);

		blackListView = (ListView) findViewById(R.id.black_list);
		emptyView = findViewById(R.id.no_black_list);
		// The dialog is shown before the request thread starts, so it is already up when a result
		// can arrive through the handler.
		loadingDialog = DialogUtil.showLoadingDialog(context, "请稍后...");
		Thread mThread = new Thread(new FriendListRequest(handler));
		mThread.start();
	}
}
