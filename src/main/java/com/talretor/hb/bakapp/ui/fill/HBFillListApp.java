/*
 * Shows the coupon list used for topping up. onCreate warns if the user is not logged in, sets the
 * title by whether they charge their own account, and starts a background coupon request whose
 * handler later fills the list. addItemViews inflates one row per UserInfo, styles it by position
 * and files it into one of two lists depending on whether its parent is the first layout. Row taps
 * go to a per-item listener, and both title bar buttons share one listener.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.CouponListRequest;
import alvoVan.max.request.model.UserInfo;

import java.util.ArrayList;

public class HBFillListApp extends BaseActivity {

	LinearLayout firstLayout;// 第一个列表父布局
	ArrayList<LinearLayout> firstItemLayouts;// 第一个列表中所有子布局
	ArrayList<LinearLayout> secondItemLayouts;// 其他列表中所有子布局
	LayoutInflater inflater;// 用于列表元素布局转换对象
	boolean chargeSelf = true;// 是否为自己充值
	LoadingDialog loadingDialog;
	ArrayList<UserInfo> coupons;
	private String title;
	Context context;
	final HBFillListApp activity = this;

	/**
	 * 添加元素到父布局
	 * 
	 * @param app
	 *            当前界面
	 * @param linearLayout
	 *            父布局
	 * @param itemInfo
	 *            数据列表
	 */
	static void addItemViews(HBFillListApp app, LinearLayout linearLayout,
			ArrayList itemInfo) {
		int size = itemInfo.size();
		for (int i = 0; i < size; i++) {
			UserInfo userInfo = (UserInfo) itemInfo.get(i);
			View itemView = app.inflater.inflate(R.layout.charge_item_view,
					null);

			// 每一项的子布局
			LinearLayout itemLayout = (LinearLayout) itemView
					.findViewById(R.id.setBtn_layout);
			// The selector follows the row's position. A lone row gets the single style; otherwise
			// first, last and middle rows differ, so three rows get top, middle and bottom.
			itemLayout
					.setBackgroundResource(size == 1 ? R.xml.single_list_selector
							: i == 0 ? R.xml.list_top_selector
									: i == size - 1 ? R.xml.list_bottom_selector
											: R.xml.list_middle_selector);
			itemLayout.setOnClickListener(new FillListOpenListener(app,
					userInfo));
			// The tag carries the token, which rows in the first list also show as the price.
			itemLayout.setTag(userInfo.getToken());

			Button cmBtn = (Button) itemView.findViewById(R.id.cmbtn);
			// Only rows in the first layout get the price button, coloured by parsing the email
			// value with Color.parseColor. Only the first of those rows shows the jian view.
			if (linearLayout.equals(app.firstLayout)) {
				cmBtn.setText("￥" + userInfo.getToken());
				cmBtn.setBackgroundColor(Color.parseColor(userInfo.getEmail()));
				if (i == 0) {
					itemView.findViewById(R.id.jian).setVisibility(
							View.VISIBLE);
				}
			}

			TextView txt = (TextView) itemView.findViewById(R.id.set_txt);
			txt.setText(userInfo.getUserName());

			// 显示活动时间
			((TextView) itemView.findViewById(R.id.livedate)).setText("活动时间: "
					+ userInfo.getAddress() + "-" + userInfo.getRemark());

			if (linearLayout.equals(app.firstLayout)) {
				txt.setTextSize(15);
				txt.setTextColor(0xFF505050);
				app.firstItemLayouts.add(itemLayout);
			} else {
				app.secondItemLayouts.add(itemLayout);
			}
			// 将一项添加到父布局中
			linearLayout.addView(itemView);
		}
	}

	final void showCoupons(LinearLayout linearLayout, ArrayList itemInfo) {
		addItemViews(this, linearLayout, itemInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fill_list_menu);

		context = this;
		// The login check only shows a toast; the screen still loads and requests coupons.
		if ("".equals(ServerConfig.getNickname())
				|| "".equals(ServerConfig.getDeviceId()))
			new MessageToast(context, "您还没登录，请返回登录后再充值！");

		inflater = LayoutInflater.from(HBFillListApp.this);
		firstItemLayouts = new ArrayList<LinearLayout>();
		secondItemLayouts = new ArrayList<LinearLayout>();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Without extras, or without the key, the screen treats the top-up as charging the
			// user's own account.
			chargeSelf = bundle.getBoolean("CHARGE_SELF", true);
		}
		// 设置标题
		title = "充值优惠";
		if (!chargeSelf) {
			title = "代人充值";
		}
		((TextView) findViewById(R.id.tv_title)).setText(title);

		// 返回按钮
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				buttonListener);

		findViewById(R.id.btn_right_txt).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btn_right_txt)).setText("余额");
		findViewById(R.id.btn_right_txt).setOnClickListener(buttonListener);

		firstLayout = (LinearLayout) findViewById(R.id.setlayout_1);

		// 发请求获取列表数据
		new Thread(new CouponListRequest(responseHandler)).start();

		loadingDialog = DialogUtil.showLoadingDialog(context, "正在处理...");
	}

	/**
	 * Field initializers run at construction, before onCreate, so both handlers exist when
	 * onCreate attaches and passes them.
	 */
	private View.OnClickListener buttonListener = new FillListButtonListener(
			this);

	private Handler responseHandler = new FillListResponseHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen. Repeated key events and other keys return
		// false, so they are not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();

			return true;
		}
		return false;
	}

}
