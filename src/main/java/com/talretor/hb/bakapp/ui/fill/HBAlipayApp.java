/*
 * Builds the Alipay top-up screen. It reads the amount, the charge-self flag and an id from the
 * launching intent, and hides the account input when the user charges their own account. Confirm
 * and close taps go to separate listener objects, and two handlers receive the payment result and
 * a query reply. An order is turned into a quoted key=value string and handed to the payer. Result
 * codes map to Chinese messages, and a progress dialog stays open while payment runs.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.PayPluginChecker;
import com.talretor.hb.bakapp.util.ProgressDialogUtil;
import com.talretor.hb.bakapp.util.SecurePayer;

import alvoVan.max.db.entity.ServerConfig;

public class HBAlipayApp extends Activity implements
		AdapterView.OnItemClickListener {

	static String TAG = "HBAlipayApp";

	private LinearLayout titleBarLeftLayout;
	private Button confirmButton;

	TextView moneyText;// 充值的金额
	private TextView accountLabel;// 充值帐号标签
	EditText accountEdit;// 充值帐号

	ProgressDialog progressDialog = null;
	LoadingDialog loadingDialog;
	String money = "0";// 充值金额
	boolean chargeSelf;
	String fnId;

	// 确认充值
	View.OnClickListener confirmListener = new AlipayConfirmListener(this);

	// 返回
	private View.OnClickListener closeListener = new AlipayCloseListener(this);

	// 支付宝的回应信息
	Handler payResultHandler = new AlipayPayResultHandler(this);

	Handler queryHandler = new AlipayQueryHandler(this);

	// 给自己充值时使用登录帐号，否则使用输入的帐号
	static String getChargeAccount(HBAlipayApp app, boolean chargeSelf) {
		// Charging oneself uses the logged-in nickname from the server config; otherwise the text
		// typed in the account box is used as it is.
		return chargeSelf ? ServerConfig.getNickname() : app.accountEdit
				.getText().toString();
	}

	// 支付结果码对应的提示信息
	static String getResultMessage(String code) {
		String message;
		// An empty code and any code not listed below, such as 7000, both give an empty string.
		if ("".equals(code)) {
			message = "";
		} else {
			message = "";
			if (code.equals("9000")) {
				message = "操作成功";
			} else if (code.equals("4000")) {
				message = "系统异常";
			} else if (code.equals("4001")) {
				message = "数据格式不正确";
			} else if (code.equals("4003")) {
				message = "该用户绑定的支付宝账户被冻结或不允许支付";
			} else if (code.equals("4004")) {
				message = "该用户已解除绑定";
			} else if (code.equals("4005")) {
				message = "绑定失败或没有绑定";
			} else if (code.equals("4006")) {
				message = "订单支付失败";
			} else if (code.equals("4010")) {
				message = "重新绑定账号";
			} else if (code.equals("6000")) {
				message = "支付服务正在进行升级操作";
			} else if (code.equals("6001")) {
				message = "用户中途取消支付操作";
			}
		}
		return message;
	}

	// 拼接订单信息并发起支付
	static void startPay(HBAlipayApp app, AlipayOrder order) {
		// Nothing happens unless the payment plugin check passes.
		if (new PayPluginChecker(app).checkPlugin()) {
			try {
				// Each field is wrapped in double quotes and joined with '&', as in
				// partner="P"&seller="S". The sign and sign_type pairs go last, after notify_url.
				String orderInfo = "partner=\"" + order.partner + "\"";
				orderInfo = orderInfo + "&";
				orderInfo = orderInfo + "seller=\"" + order.seller + "\"";
				orderInfo = orderInfo + "&";
				orderInfo = orderInfo + "out_trade_no=\"" + order.outTradeNo
						+ "\"";
				orderInfo = orderInfo + "&";
				orderInfo = orderInfo + "subject=\"" + order.subject + "\"";
				orderInfo = orderInfo + "&";
				orderInfo = orderInfo + "body=\"" + order.body + "\"";
				orderInfo = orderInfo + "&";
				// The prefix text is removed from the fee, so a fee made of that prefix followed
				// by 30 becomes just 30.
				orderInfo = orderInfo + "total_fee=\""
						+ order.totalFee.replace("一口价：", "") + "\"";
				orderInfo = orderInfo + "&";
				orderInfo = orderInfo + "notify_url=\"" + order.notifyUrl
						+ "\"";
				String sign = order.sign;
				String signType = "sign_type=\"" + order.signType + "\"";
				String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ signType;
				LogUtil.debug(payInfo);
				// Only when the payer accepts the request is any old dialog dismissed and a new
				// one shown, so progressDialog tracks at most one dialog.
				if (new SecurePayer().pay(payInfo, app.payResultHandler, app)) {
					app.dismissProgressDialog();
					app.progressDialog = ProgressDialogUtil.show(app, "正在支付");
				}
			} catch (Exception e) {
				Toast.makeText(app, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void startPay(AlipayOrder order) {
		startPay(this, order);
	}

	final String getFillAccount(boolean chargeSelf) {
		return getChargeAccount(this, chargeSelf);
	}

	final void closeProgress() {
		dismissProgressDialog();
	}

	/**
	 * Clearing the field after dismissing makes repeat calls do nothing. Exceptions from dismiss
	 * are printed and swallowed.
	 */
	final void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_list);

		((TextView) findViewById(R.id.tv_title)).setText("支付宝充值");

		titleBarLeftLayout = ((LinearLayout) findViewById(R.id.title_bar_left_layout));
		titleBarLeftLayout.setOnClickListener(closeListener);

		confirmButton = ((Button) findViewById(R.id.btn_right_txt));
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmListener);
		accountLabel = (TextView) findViewById(R.id.alipayAccountTextView);
		accountEdit = (EditText) findViewById(R.id.alipayAccountEditText);

		Bundle bundle = getIntent().getExtras();
		chargeSelf = bundle.getBoolean("CHARGE_SELF");

		if (chargeSelf) {
			accountLabel.setVisibility(View.GONE);
			accountEdit.setVisibility(View.GONE);
		}

		moneyText = (TextView) findViewById(R.id.fill_money);
		fnId = getIntent().getExtras().getString("fnid");

		Bundle dataBundle = getIntent().getExtras();
		// MONEY is optional; when it is absent, the amount stays at "0" and the text view is left
		// as it is.
		if (dataBundle != null && dataBundle.getString("MONEY") != null) {
			money = dataBundle.getString("MONEY");
			moneyText.setText(money);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
