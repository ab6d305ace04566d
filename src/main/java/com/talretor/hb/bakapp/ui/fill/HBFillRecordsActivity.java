/*
 * Lets the user review manually entered cards. It lists the cards passed in the intent through an
 * adapter and shows their count in the title. collectInputs reads the current edit boxes back into
 * new HandCardInfo objects, and hasDuplicateName reports whether two cards share a card number.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.HandCardInfo;
import com.talretor.hb.bakapp.ui.adapter.CardListAdapter;

import java.util.ArrayList;

public class HBFillRecordsActivity extends Activity {
	
	Context context;
	ListView listView;// 输入框列表
	ArrayList<HandCardInfo> inputCards;// 手动输入的卡的记录
	CardListAdapter adapter;// 列表适配器
	Bundle extras;// 拿到输入的卡号和密码
	private TextView titleText;// 标题，显示已输入的数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hbfill_records);
		context = this;
		
		titleText = (TextView) findViewById(R.id.tv_title);

		// 输入的卡的记录
		extras = getIntent().getExtras();
		if (extras != null) {
			inputCards = (ArrayList<HandCardInfo>) extras
					.getSerializable("havedInputCard");

			if (inputCards == null)
				inputCards = new ArrayList<HandCardInfo>();
			
			// The title shows the number of cards received, so three passed cards show 已输入（3）.
			titleText.setText("已输入（"+inputCards.size()+"）");
		}

		listView = (ListView) findViewById(R.id.listview_chargeRecords);
		adapter = new CardListAdapter(context, inputCards);
		listView.setAdapter(adapter);

		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		findViewById(R.id.sure).setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new FillRecordsClickListener(this);

	/**
	 * 遍历列表，得到当前状态的卡号密码
	 * 
	 * @return 卡号密码集合
	 */
	public final ArrayList<HandCardInfo> collectInputs() {
		ArrayList<HandCardInfo> handCardInfos = new ArrayList<HandCardInfo>();
		LinearLayout linearLayout = null;
		HandCardInfo card = null;
		for (int i = 0; i < inputCards.size(); i++) {
			card = new HandCardInfo();

			// List children exist only for visible rows, so the row index is shifted by the first
			// visible position. With first visible 3 and i = 5, the code reads child 2.
			linearLayout = (LinearLayout) listView.getChildAt(i
					- listView.getFirstVisiblePosition());
			// Rows scrolled off screen have no child view, so the card as it was passed in is kept
			// unchanged.
			if (linearLayout == null) {
				handCardInfos.add(inputCards.get(i));
				continue;
			}

			EditText fillCardNumber = (EditText) linearLayout
					.findViewById(R.id.fill_cardnum);

			EditText fillCardPassword = (EditText) linearLayout
					.findViewById(R.id.fill_password);

			// Spaces are stripped from both values. The card number goes into name and the
			// password into number.
			card.setName(fillCardNumber.getText().toString().replace(" ", "")
					.trim());
			card.setNumber(fillCardPassword.getText().toString()
					.replace(" ", "").trim());
			handCardInfos.add(card);
		}
		return handCardInfos;
	}

	public static boolean hasDuplicateName(ArrayList<HandCardInfo> cardInfos) {
		boolean has = false;

		// Each pair is compared once. break only leaves the inner loop, but has stays true, so any
		// equal pair gives true, and lists of zero or one card give false.
		for (int i = 0; i < cardInfos.size() - 1; i++) {
			for (int j = i + 1; j < cardInfos.size(); j++) {
				if (cardInfos.get(i).getName()
						.equals(cardInfos.get(j).getName())) {
					has = true;
					break;
				}
			}
		}
		return has;
	}
	
	final ArrayList<HandCardInfo> collectInputCards() {
		return collectInputs();
	}

	static boolean hasDuplicateCard(ArrayList<HandCardInfo> cardInfos) {
		return hasDuplicateName(cardInfos);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
	
}
