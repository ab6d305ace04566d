/*
 * Balance query screen: onCreate binds the title bar, a right-hand "充值" button, the explanation
 * text and the result views, and the first three share one click listener bound to this activity.
 * Each onResume resets most result fields to a "获取中" placeholder and starts a BalanceFetcher on a
 * new thread with this activity's handler, so results arrive through the handler rather than as a
 * return value. normalizeLevel and vipNames together map a member level to one of seven names.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import alvoVan.max.request2.BalanceFetcher;

/**
 * 余额查询
 */
public class HBQueryBalance extends Activity {
	/**
	 * Seven names for levels 0 to 6, the same range normalizeLevel returns, so a normalized level
	 * is always a valid index here.
	 */
	String[] vipNames = { "体验嘉宾", "普通VIP", "黄金VIP", "白金VIP", "钻石VIP", "皇冠VIP", "至尊VIP" };

	private View.OnClickListener clickListener = new QueryBalanceClickListener(this);

	Handler handler = new QueryBalanceHandler(this);

	TextView accountView;
	
	TextView levelView;
	TextView moneyView;
	TextView persentView;
	TextView moneyDateView;
	TextView persentDateView;
	TextView favourInfoView;

	/**
	 * 将会员等级限定在 0 到 6 之间
	 */
	static int normalizeLevel(int level) {
		// Clamps to 0..6: -1 and any value up to 0 become 0, values above 6 become 6, and 1..6
		// pass through; e.g. 9 gives 6, -3 gives 0, 4 stays 4. The separate -1 branch gives the
		// same result as the general one.
		if (level == -1) {
			level = 0;
		} else if (level <= 0 || level > 6) {
			if (level > 6) {
				level = 6;
			} else {
				level = 0;
			}
		}
		return level;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acc_query);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("余额查询");
		// The left title area and the right button use the same listener object, so that listener
		// must tell them apart by the clicked view.
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);

		
		findViewById(R.id.btn_right_txt).setVisibility(View.VISIBLE);
		Button whBtn = (Button) findViewById(R.id.btn_right_txt);
		whBtn.setText("充值");
		whBtn.setOnClickListener(clickListener);

		accountView = (TextView) findViewById(R.id.account);
		moneyView = (TextView) findViewById(R.id.money);
		persentView = (TextView) findViewById(R.id.persent);
		favourInfoView = (TextView) findViewById(R.id.favour_info);
		levelView = (TextView) findViewById(R.id.level);
		moneyDateView = (TextView) findViewById(R.id.money_date);
		persentDateView = (TextView) findViewById(R.id.persent_date);

		TextView tv = (TextView) findViewById(R.id.explain);
		tv.setOnClickListener(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 finishes and consumes the event (returns true); repeated back
		// presses and all other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				finish();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		// moneyDateView and persentDateView are not reset here, so they keep whatever they last
		// showed across resumes.
		accountView.setText("获取中");
		moneyView.setText("获取中");
		persentView.setText("获取中");
		levelView.setText("获取中");
		favourInfoView.setText("获取中");
		// A new thread is started on every resume, so each return to this screen triggers a fresh
		// balance query.
		new Thread(new BalanceFetcher(handler)).start();
		super.onResume();
	}

}
