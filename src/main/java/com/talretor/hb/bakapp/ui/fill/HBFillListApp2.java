/*
 * Lets the user pick a top-up method. onCreate reads the charge-self flag and an optional target
 * account from the intent, then fills up to two lists. The first layout holds the single target
 * account row, with a price button and an activity period. The second holds the recharge card
 * types built from parallel name and icon arrays. Rows in both lists share one selector rule and
 * are tracked in separate lists, and each row's taps go to a listener given its parent layout and
 * the row itself.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

import alvoVan.max.request.model.UserInfo;

import java.util.ArrayList;

public class HBFillListApp2 extends Activity {

	private LinearLayout firstLayout;// 第一个列表父布局
	LinearLayout secondLayout;// 第二个列表父布局

	private LayoutInflater inflater;// 用于列表元素布局转换对象
	private ArrayList<LinearLayout> firstItemLayouts;// 第一个列表中所有对子布局
	private ArrayList<LinearLayout> secondItemLayouts;// 第二个列表中所有对子布局

	private final String mobileCardName = "移动充值卡";// 移动充值卡
	private final String unicomCardName = "联通充值卡";// 联通充值卡
	private final String alipayName = "支付宝充值";// 支付宝充值
	private final String moreCardName = "更多充值卡";
	private final String taobaoName = "官方淘宝直充";
	private final String bankCardName = "银行卡充值";
	/**
	 * buildCardList matches the name and icon arrays by index. For example, index 3 pairs
	 * taobaoName with fill_taobao and index 5 pairs moreCardName with fill_card_icon.
	 */
	private String[] cardNames = { mobileCardName, unicomCardName, alipayName,
			taobaoName, bankCardName, moreCardName };// 充值卡类型对应字符串
	private int[] cardIcons = { R.drawable.fill_motion, R.drawable.fill_unicom,
			R.drawable.fill_alipay_icon, R.drawable.fill_taobao,
			R.drawable.fill_unionpay_icon, R.drawable.fill_card_icon,
			R.drawable.fill_morecard, };// 充值卡类型对应的图标

	private ArrayList<UserInfo> targetList;// 被充值的帐号
	private ArrayList<UserInfo> cardList;// 充值卡类型
	UserInfo target = null;

	boolean chargeSelf;// 是否为自己充值
	LoadingDialog loadingDialog;
	private String title;
	Context context;
	final HBFillListApp2 activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fill_list_menu2);

		context = this;
		
		inflater = LayoutInflater.from(HBFillListApp2.this);
		firstItemLayouts = new ArrayList<LinearLayout>();
		secondItemLayouts = new ArrayList<LinearLayout>();

		Bundle bundle = getIntent().getExtras();
		// The extras must be present here. target may be absent, in which case the first list
		// stays empty.
		chargeSelf = bundle.getBoolean("CHARGE_SELF");// 是否给自己充值
		target = (UserInfo) bundle.getSerializable("target");// 被充值帐号

		// 设置标题
		title = "充值优惠";
		if (!chargeSelf) {
			title = "代人充值";
		}
		((TextView) findViewById(R.id.tv_title)).setText(title);

		// 返回按钮
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);

		findViewById(R.id.btn_right_txt).setVisibility(View.GONE);

		// The card list is rebuilt from the fixed arrays on each onCreate.
		cardList = buildCardList();// 充值卡类型

		firstLayout = (LinearLayout) findViewById(R.id.setlayout_1);
		secondLayout = (LinearLayout) findViewById(R.id.setlayout_2);

		// 添加被充值帐号到列表中
		if (target != null) {
			targetList = new ArrayList<UserInfo>();
			targetList.add(target);

			addItemViews(firstLayout, targetList);
		}

		// 为充值卡类型添加数据
		addItemViews(secondLayout, cardList);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();

			return true;
		}
		return false;
	}

	/**
	 * 构造充值卡类型列表
	 * 
	 * @return 充值卡类型列表
	 */
	private ArrayList<UserInfo> buildCardList() {
		ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
		UserInfo userInfo = null;
		for (int i = 0; i < cardNames.length; i++) {
			userInfo = new UserInfo();
			userInfo.setUserName(cardNames[i]);
			// Name and token are both the card name, so the row tag equals the visible text. The
			// icon resource id is kept in status.
			userInfo.setToken(cardNames[i]);
			userInfo.setStatus(cardIcons[i]);
			userInfos.add(userInfo);
		}
		return userInfos;
	}

	/**
	 * 添加元素到父布局
	 * 
	 * @param linearLayout
	 *            父布局
	 * @param itemInfo
	 *            数据列表
	 */
	private void addItemViews(LinearLayout linearLayout,
			ArrayList<UserInfo> itemInfo) {
		UserInfo userInfo = null;
		int size = itemInfo.size();
		View itemView = null;
		LinearLayout itemLayout = null;
		ImageView setIcon = null;
		for (int i = 0; i < size; i++) {
			userInfo = itemInfo.get(i);

			// 充值卡类型要加载ListView－Item布局，而被充值帐号的布局不同
			if (linearLayout.equals(firstLayout)) {

				itemView = inflater.inflate(R.layout.charge_item_view, null);
			} else {
				itemView = inflater.inflate(R.layout.charge_item_view2,
						null);
			}

			// 每一项的对子布局
			itemLayout = (LinearLayout) itemView
					.findViewById(R.id.setBtn_layout);
			// This is the same position rule as the coupon list. The six card rows get top, four
			// middles, then bottom.
			itemLayout
					.setBackgroundResource(size == 1 ? R.xml.single_list_selector
							: i == 0 ? R.xml.list_top_selector
									: i == size - 1 ? R.xml.list_bottom_selector
											: R.xml.list_middle_selector);
			// 为ListView_Item项添加点击事件
			itemLayout
					.setOnClickListener(new FillItemClickListener(this, linearLayout,
							itemLayout));
			itemLayout.setTag(userInfo.getToken());

			// 图标
			setIcon = (ImageView) itemView.findViewById(R.id.set_icon);

			// 被充值帐号多了个充值按钮和活动时间
			if (linearLayout.equals(firstLayout)) {
				Button cmBtn = (Button) itemView.findViewById(R.id.cmbtn);
				cmBtn.setText("￥" + userInfo.getToken());
				// The price button's colour comes from parsing the target's email value.
				cmBtn.setBackgroundColor(Color.parseColor(userInfo.getEmail()));
				TextView liveDate = (TextView) itemView
						.findViewById(R.id.livedate);

				// 显示活动时间
				liveDate.setText("活动时间: " + userInfo.getAddress() + "-"
						+ userInfo.getRemark());

				// 初始状态，第一个项是被选中的
				ImageView ivChecked = (ImageView) itemView
						.findViewById(R.id.radioImg);
				ivChecked.setBackgroundResource(R.drawable.duigou);
			}

			// 设置充值卡类型图标
			if (userInfo.getStatus() != 0)
				setIcon.setBackgroundResource(userInfo.getStatus());

			TextView txt = (TextView) itemView.findViewById(R.id.set_txt);
			txt.setText(userInfo.getUserName());

			// 被充值帐号字体大一号，颜色变深
			if (linearLayout.equals(firstLayout)) {
				txt.setTextSize(15);
				txt.setTextColor(0xFF505050);
				firstItemLayouts.add(itemLayout);
			} else {
				secondItemLayouts.add(itemLayout);
			}
			// 将一项添加到父布局中
			linearLayout.addView(itemView);
		}
	}

	/**
	 * These fields are set at construction, before onCreate attaches clickListener to the title
	 * bar.
	 */
	private View.OnClickListener clickListener = new FillListClickListener(this);

	Handler handler = new FillListHandler(this);
}
