/*
 * Collects a bank card top-up and hands it to the UnionPay payment component. onCreate sets up the
 * title bar, hides the account input when charging self and shows the amount from the MONEY extra.
 * The confirm listener sends an order request whose reply reaches payHandler, which launches the
 * payment with payMode. The result comes back to onActivityResult as a pay_result extra and is
 * shown in a dialog.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

public class HBUnionpayApp extends Activity {

	private Button confirmButton;

	private LinearLayout titleBarLeftLayout;

	//充值金额
	String amount = "0";

	//支付模式
	String payMode = "00";

	//充值卡号名称
	private TextView alipayAccountLabel;
	//充值卡号
	EditText accountEditText;
	//充值金额
	TextView fillMoneyView;
	//是否给自己充值
	boolean chargeSelf;
	//fnid 
	String fnid;

	//加载进度条
	LoadingDialog loadingDialog;
	/**
	 * 确认充值按钮点击事件
	 */
	View.OnClickListener confirmListener = new UnionpayConfirmListener(this);

	/**
	 * 点击标题栏返回按钮事件
	 */
	private View.OnClickListener closeListener = new UnionpayCloseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.unionpay_layout);
		
		// 初始化标题栏
		((TextView) findViewById(R.id.tv_title)).setText("银行卡充值");
		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		titleBarLeftLayout.setOnClickListener(closeListener);
		// The title bar's right text button serves as the confirm button on this screen.
		confirmButton = (Button) findViewById(R.id.btn_right_txt);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmListener);

		//获取控件
		alipayAccountLabel = (TextView) findViewById(R.id.alipayAccountTextView);
		accountEditText = (EditText) findViewById(R.id.alipayAccountEditText);
		
		//判断是否给自己充值 
		chargeSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		// When charging self, the account label and input are hidden, and the confirm listener
		// uses the stored nickname instead of the typed text.
		if(chargeSelf){
			alipayAccountLabel.setVisibility(View.GONE);
			accountEditText.setVisibility(View.GONE);
		}
		//获取充值金额
		getIntent().getExtras().getString("MONEY");

		//获取fnid
		fnid = getIntent().getExtras().getString("fnid");

		//现实金额
		fillMoneyView = (TextView) findViewById(R.id.fill_money);
		// MONEY is shown only when both the extras and the value exist; otherwise the layout's own
		// text stays and is what the confirm listener reads as the amount.
		Bundle b = getIntent().getExtras();
		if (b != null && b.getString("MONEY") != null) {
			String moneyPart = b.getString("MONEY");
			fillMoneyView.setText(moneyPart);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 重写Handler
	 */
	Handler payHandler = new UnionpayPayHandler(this);


	/**
	 *  在该方法内，接收银联返回的支付结果并提示用户
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//处理银联手机支付控件返回的支付结果
		if (data == null) {
			// A null result intent returns here and shows no dialog.
			return;
		}
		String msg = "";
		// pay_result is compared ignoring case; a value other than success, fail or cancel leaves
		// the message empty, but the dialog is still shown.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// The only button dismisses the dialog and leaves this screen open.
		builder.setNegativeButton("确定", new UnionpayDismissListener(this));
		builder.create().show();
	}
}
