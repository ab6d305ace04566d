/*
 * Free-call countdown screen: it shows the current minutes and seconds from the shared
 * CountdownManager along with the expiry text, then registers timerHandler for updates until
 * onDestroy unregisters it. The call button and the back area both just close the screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.CountdownManager;
import com.talretor.hb.bakapp.util.CountdownTime;

import alvoVan.max.project.im.MaxApplication;

/**
 * 倒计时免费通话
 *
 */
public class CountDownActivity extends Activity implements View.OnClickListener {
	TextView minuteText,secondText;

	@Override
	public void onClick(View view) {
		// Both ids only close the screen; the call button does not dial from here.
		switch(view.getId()){
         case R.id.call_btn:
        	 finish();
        	 break;
         case R.id.title_bar_left_layout:
        	 finish();
        	 break;       	 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_down_layout);
		TextView tv = (TextView)this.findViewById(R.id.tv_title);
		tv.setText("限时免费拨打");
		this.findViewById(R.id.call_btn).setOnClickListener(this);
		this.findViewById(R.id.title_bar_left_layout).setOnClickListener(this);
		minuteText = (TextView)this.findViewById(R.id.minuteTv);
		secondText = (TextView)this.findViewById(R.id.secondTv);
		minuteText.setTypeface(MaxApplication.o().m());
		secondText.setTypeface(MaxApplication.o().m());
		TextView timeEndView = (TextView)this.findViewById(R.id.timeendTv);
		timeEndView.setText(MaxApplication.o().F() + "到期");
		//初始化
		CountdownTime time = CountdownManager.getInstance().getTime();
		// Fills in the starting values so the digits show before the first update reaches the
		// handler.
		minuteText.setText(time.minutes);
		secondText.setText(time.seconds);
		// The handler is registered with the shared countdown manager until the screen closes.
		CountdownManager.getInstance().register(this.timerHandler);
	}

	@Override
	protected void onDestroy() {
		// Pairs with register in onCreate; without it the shared manager keeps the handler, and
		// through it this activity.
		CountdownManager.getInstance().unregister(this.timerHandler);
		super.onDestroy();
	}
	
	/**
	 * Built before onCreate runs, so it is never null when registered.
	 */
	private Handler timerHandler = new CountDownHandler(this);

	
}
