/*
 * Shows the results of the network check passed in as ten string extras, one per check item, and
 * gives a pass or fail summary. Each item is copied into its TextView, and each empty or failed
 * item adds one to numFail. The three connection items count as failed when their text contains
 * "失败", which matches the "连接失败" text from checkUrlConnection. A count of zero shows the success
 * image and text. Otherwise the count is shown in Chinese numerals in red.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

/**
 * 网络分析
 */
public class AnalysisNetworkResultActivity extends Activity {
	ImageView resultImage;
	TextView resultTitle;
	TextView resultDesc;
	TextView ipAddressText;
	TextView simTypeText;
	TextView netTypeText;
	TextView netStateText;
	TextView serverAddressText;
	TextView dnsAddressText;
	TextView serverDomainText;
	TextView connServerText;
	TextView openWangyeText;
	TextView connCallServerText;
	LinearLayout netOkLayout;

	/**
	 * Indexed by numFail - 1. With ten check items numFail is at most 10, so the index stays
	 * within 0..9. For example, three failures pick "三" and give "三项未完成！".
	 */
	String[] chineseNumerals = { "一", "两", "三", "四", "五", "六", "七", "八", "九", "十" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_result);

		((TextView) findViewById(R.id.tv_title)).setText("服务体检");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				new BackClickListener(this));
	
		resultImage = (ImageView) findViewById(R.id.showresultimg);
	
		resultTitle = (TextView) findViewById(R.id.result_txt);
		resultDesc = (TextView) findViewById(R.id.result);
		ipAddressText = (TextView) findViewById(R.id._ipaddress);
		simTypeText = (TextView) findViewById(R.id._simtype);
		netTypeText = (TextView) findViewById(R.id._nettype);
		netStateText = (TextView) findViewById(R.id._netstate);
		serverAddressText = (TextView) findViewById(R.id._serveraddress);
		dnsAddressText = (TextView) findViewById(R.id._dnsaddress);
		serverDomainText = (TextView) findViewById(R.id._serverdomain);
		connServerText = (TextView) findViewById(R.id._connserver);
		openWangyeText = (TextView) findViewById(R.id._openwangye);
		connCallServerText = (TextView) findViewById(R.id._conncallserver);
		netOkLayout = (LinearLayout) findViewById(R.id.netok);
		// 获取跳转的要显示结果的数据
		Bundle bunde = this.getIntent().getExtras();
		String ipAddress = (String) bunde.get("_ipaddress");
		String simType = (String) bunde.get("_simtype");
		String netType = (String) bunde.get("_nettype");
		String netState = (String) bunde.get("_netstate");
		String serverAddress = (String) bunde.get("_serveraddress");
		String dnsAddress = (String) bunde.get("_dnsaddress");
		String serverDomain = (String) bunde.get("_serverdomain");
		String connServer = (String) bunde.get("_connserver");
		String connCallServer = (String) bunde.get("_conncallserver");
		String openWangye = (String) bunde.get("_openwangye");
		int numFail = 0;

		if (ipAddress == null || ipAddress.equals("")) {
			ipAddressText.setText("");
			numFail++;
		} else
			ipAddressText.setText(ipAddress);

		if (simType == null || simType.equals("")) {
			simTypeText.setText("");
			numFail++;
		} else
			simTypeText.setText(simType);

		if (netType == null || netType.equals("")) {
			netTypeText.setText("");
			numFail++;
		} else {
			netTypeText.setText("");
			netTypeText.setText(netType);
		}

		if (netState == null || netState.equals("")) {
			netStateText.setText("");
			numFail++;
		} else {
			// "connected" in any letter case is shown as the Chinese success text; any other state
			// is shown unchanged.
			if (netState.equalsIgnoreCase("connected"))
				netStateText.setText("连接成功");
			else
				netStateText.setText(netState);
		}

		if (serverAddress == null || serverAddress.equals("")) {
			serverAddressText.setText("");
			numFail++;
		} else
			serverAddressText.setText(serverAddress);
		if (dnsAddress == null || dnsAddress.equals("")) {
			dnsAddressText.setText("");
			numFail++;
		} else
			dnsAddressText.setText(dnsAddress);

		// These three items are shown even when they failed, so the user sees the failure text
		// itself.
		if (openWangye == null || openWangye.equals("")
				|| openWangye.contains("失败")) {
			numFail++;
		}
		openWangyeText.setText(openWangye);

		if (connServer == null || connServer.equals("")
				|| connServer.contains("失败")) {
			numFail++;
		}
		connServerText.setText(connServer);

		if (connCallServer == null || connCallServer.equals("")
				|| connCallServer.contains("失败")) {
			numFail++;
		}

		connCallServerText.setText(connCallServer);

		if (serverDomain == null || serverDomain.equals("")) {
			serverDomainText.setText("");
			numFail++;
		} else
			serverDomainText.setText(serverDomain);

		// Hiding this layout depends only on netState and does not change numFail.
		if (netState == null || netState.equals("")
				|| netState.equals("网络不可用")) {
			netOkLayout.setVisibility(View.GONE);
		} else {
			netOkLayout.setVisibility(View.VISIBLE);
		}

		// numFail is 0 only if all ten items passed.
		if (numFail == 0) {
			resultImage.setImageResource(R.drawable.ok);
			resultTitle.setText("恭喜您！");
			resultDesc.setText("网络通畅，请放心使用");
		} else {
			resultImage.setImageResource(R.drawable.wrong);
			resultTitle.setText(chineseNumerals[numFail - 1]+"项未完成！");
			resultDesc.setText("请保存截屏，并联系客服（QQ:12345678）");
			resultTitle.setTextColor(Color.RED);
			resultDesc.setTextColor(Color.RED);
		}
	}
}
