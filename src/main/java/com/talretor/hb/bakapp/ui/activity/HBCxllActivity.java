/*
 * Runs carrier queries for this screen. sendQuery picks a query command and carrier type from the
 * device's carrier service number. It then stores the send time, shows a loading dialog, and
 * starts a CarrierQueryRequest on a new thread that reports back through `handler`. sendSms sends
 * one text message and registers receivers for its sent and delivered broadcasts. The three query
 * buttons and the back area share one click listener.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.CarrierUtil;
import com.talretor.hb.bakapp.util.DialogUtil;

import alvoVan.max.request2.CarrierQueryRequest;

public class HBCxllActivity extends Activity {

	LoadingDialog progressDialog;
	boolean sending;
	String carrierCode;
	String carrierType;
	String queryCommand;
	SharedPreferences prefs;
	LoadingDialog secondDialog;
	private View.OnClickListener clickListener = new CxllClickListener(this);
	public Handler handler = new CxllHandler(this);
	/**
	 * Static, so it is shared by all instances. Each query also saves it under "sendTime" in the
	 * "mes_id" preferences.
	 */
	static long lastSendTime;

	// 根据运营商客服号码选择查询指令并发起查询
	static void sendQuery(HBCxllActivity activity, int type) {
		activity.carrierCode = CarrierUtil.getServiceNumber(activity);
		String code = activity.carrierCode;
		String carrier = "";
		// Type 1 uses "102" whatever the carrier. Types 2 and 3 depend on the service number; for
		// example type 2 with "10010" gives "1071" and carrier "2". With an unmatched number,
		// carrierType becomes "" and queryCommand keeps its previous value.
		if (type == 1) {
			activity.queryCommand = "102";
		}
		if (code.equals("10086")) {
			if (type == 2) {
				activity.queryCommand = "cxgprstc";
			} else if (type == 3) {
				activity.queryCommand = "803";
			}
			carrier = "1";
		} else if (code.equals("10010")) {
			if (type == 2) {
				activity.queryCommand = "1071";
			} else if (type == 3) {
				activity.queryCommand = "hfxx";
			}
			carrier = "2";
		} else if (code.equals("10001")) {
			if (type == 2) {
				activity.queryCommand = "108";
			} else if (type == 3) {
				activity.queryCommand = "702";
			}
			carrier = "3";
		}
		activity.carrierType = carrier;
		lastSendTime = System.currentTimeMillis();
		activity.prefs = activity.getSharedPreferences("mes_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putLong("sendTime", lastSendTime);
		editor.commit();
		// Stays true until resetSending clears it.
		activity.sending = true;
		activity.progressDialog = DialogUtil.showLoadingDialog(activity,
				activity.getResources().getString(R.string.prog_cxmsg));
		// The request receives the handler, carrier type and query type; queryCommand is not
		// passed and is only stored on the activity.
		new Thread(new CarrierQueryRequest(activity.handler,
				activity.carrierType, type)).start();
	}

	// 发送短信，并监听发送与送达结果
	static void sendSms(HBCxllActivity activity, String number, String text) {
		SmsManager manager = SmsManager.getDefault();
		// The sent and delivered intents use different actions, so they are separate
		// PendingIntents even though both use request code 0.
		PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0,
				new Intent("SENT_SMS_ACTION"), 0);
		// Each call registers a new pair of receivers.
		activity.registerReceiver(new CxllSmsResultReceiver(activity),
				new IntentFilter("SENT_SMS_ACTION"));
		PendingIntent deliveredIntent = PendingIntent.getBroadcast(activity, 0,
				new Intent("DELIVERED_SMS_ACTION"), 0);
		activity.registerReceiver(new CxllReceiver(activity),
				new IntentFilter("DELIVERED_SMS_ACTION"));
		// A null service center address makes SmsManager use the default one.
		manager.sendTextMessage(number, null, text, sentIntent, deliveredIntent);
	}

	/**
	 * Clears the sending flag and always returns false.
	 */
	static boolean resetSending(HBCxllActivity activity) {
		activity.sending = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acc_cxll);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, the title keeps the text from the layout.
		if (bundle != null) {
			String title = bundle.getString("title");
			textView.setText(title);
		}
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);

		// The shared listener tells these buttons apart by the view it is given.
		findViewById(R.id.sendGPRS).setOnClickListener(clickListener);
		findViewById(R.id.sendBalance).setOnClickListener(clickListener);
		findViewById(R.id.sendResource).setOnClickListener(clickListener);
	}

}
