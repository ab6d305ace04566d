/*
 * Builds a card-entry form at runtime from the list of AlipayNotify rows in the LIST extra, plus a
 * note collected from the descriptive rows. buildForm walks the rows in order and calls
 * addCardRow, which adds a label and input to fillLayout. It records each type "0" input and its
 * subject in inputViews and keeps one InputField per signed row in textWatchers. The click
 * listener and handler are constructed with this activity, so they can read these shared vectors.
 * The back key simply closes the screen.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.util.CardNumberUtil;
import com.talretor.hb.bakapp.util.EnterKeyHelper;

import alvoVan.max.payment.model.AlipayNotify;

import java.util.List;
import java.util.Vector;

public class HBHandOtherFillApp extends Activity {
	String chargeType = "";
	/**
	 * Holds pairs only for type "0" rows: the EditText at an even index, followed by that card's
	 * subject at the next odd index.
	 */
	Vector<Object> inputViews;
	private List<AlipayNotify> cardInfos;
	/**
	 * One InputField per row built from a card whose signType is "1".
	 */
	Vector<InputField> textWatchers;
	Context context;
	boolean chargeSelf;
	/**
	 * Value prefilled into inputs of the last two rows; stays "" when the MONEY extra is absent.
	 */
	private String money = "";
	private TextView titleView;
	private Button confirmButton;
	private LinearLayout titleLeftLayout; //标题左边的返回按钮
	private TextView noteView; // 说明文字
	private LinearLayout fillLayout; // 设置内容的布局ID

	private View.OnClickListener clickListener = new HandOtherFillClickListener(this);
	Handler handler = new HandOtherFillHandler(this);
	LoadingDialog dialog;
	String fnId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_other_view);

		context = this;
		inputViews = new Vector<Object>();
		textWatchers = new Vector<InputField>();

		titleView = (TextView) findViewById(R.id.tv_title);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			chargeType = extras.getString("CHARGE_TYPE");
			titleView.setText(extras.getString("TITLE"));
			// The whole form depends on this list; when it is missing or empty the layout and note
			// stay empty.
			cardInfos = (List<AlipayNotify>) extras.getSerializable("LIST");
			chargeSelf = extras.getBoolean("CHARGE_SELF");
			fnId = extras.getString("fnid");

			if (extras.getString("MONEY") != null) {
				money = extras.getString("MONEY");
			}
		}

		noteView = (TextView) findViewById(R.id.fill_note);
		fillLayout = (LinearLayout) findViewById(R.id.linear_fill);
		buildForm();

		// 确定按钮
		confirmButton = (Button) findViewById(R.id.btn_right_txt);
		titleLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确定");

		titleLeftLayout.setOnClickListener(clickListener);
	}

	private void buildForm() {
		// Set at index count - 2 and never reset, so only the last two rows are prefilled; with 4
		// rows, rows 2 and 3 get the amount, and with 1 row none do.
		boolean isLast = false; // 从倒数第二行起自动填写金额
		if (this.cardInfos != null) {
			if (this.cardInfos.size() > 0) {
				int whichRowIsEdit = -1;// 可编辑行的序号
				int count = cardInfos.size();
				String note = "";
				EnterKeyHelper helper = new EnterKeyHelper(context);

				for (int i = 0; i < count; i++) {
					if (i == count - 2) {
						isLast = true;
					}
					// A card can add two rows: one for totalFee 2 and another when signType is
					// "1".
					AlipayNotify card = (AlipayNotify) cardInfos.get(i);
					// 1为说明文字，2为输入项
					if (card.getTotalFee() == 1) {
						// Descriptive rows only add text to the note and create no input.
						note += card.getBody();
					} else if (card.getTotalFee() == 2) {
						whichRowIsEdit = whichRowIsEdit + 1;

						addCardRow(card, "0", isLast);
					}

					// This check is independent of totalFee, so a totalFee 1 card with signType
					// "1" still gets a type "1" row.
					if (card.getSignType().equals("1")) {
						addCardRow(card, "1", isLast);
					}
				}

				// Each type "0" row takes two slots (EditText, then subject), so the EditText of
				// the last editable row sits at index whichRowIsEdit * 2; with no total-fee-2 rows
				// this is -1 and no key listener is set.
				if (whichRowIsEdit >= 0) {
					EditText e1 = (EditText) inputViews.get(whichRowIsEdit * 2);
					// Only the last editable row's input gets the enter-key handling.
					e1.setOnKeyListener(helper.keyListener);
				}

				noteView.setText(note);
				// Vertical orientation stacks the added rows one below another.
				fillLayout.setOrientation(LinearLayout.VERTICAL);
			}
		}
	}

	/**
	 * @param card    卡的信息
	 * @param type    描述字段的类型
	 * @param hasMony 是否自动填写金额
	 */
	private void addCardRow(AlipayNotify card, String type, boolean hasMony) {

		LinearLayout row = new LinearLayout(this);
		// 行的宽高
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 行的内边距
		row.setPadding(10, 10, 10, 0);

		row.setOrientation(LinearLayout.VERTICAL);// 竖向布局

		TextView text = new TextView(context);
		text.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		text.setTextColor(Color.rgb(0, 0, 0));

		EditText input = new EditText(this);

		// Any quantity other than 1 sets raw input type 15; quantity 1 keeps the default input
		// type.
		if (card.getQuantity() != 1) {
			input.setInputType(15);
		}

		if (hasMony) {
			input.setText(money);
		}

		// Type "0" rows use the body as label and register their input; other types use getAlipay
		// as label and stay out of inputViews.
		if (type.equals("0")) { // 描述
			text.setText(card.getBody());

			inputViews.add(input);
			inputViews.add(card.getSubject());
		} else {
			text.setText(card.getAlipay());
		}

		// This tests the card rather than the row type, so a totalFee 2 card with signType "1"
		// gets a watcher for each of its two rows.
		if (card.getSignType().equals("1")) {

			InputField textWatcher = new InputField(this, input, card.getBody());
			textWatchers.add(textWatcher);
		}

		input.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.edit_bg_normal));

		// As in the card-number form, the limit is pageSize digits plus the separators that
		// CardNumberUtil.groupCount allows for.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
				card.getPageSize() + CardNumberUtil.groupCount(card.getPageSize()))});

		row.addView(text);
		row.addView(input);

		fillLayout.addView(row);

		input.setPadding(5, 5, 0, 5);

		input.setTextColor(getResources().getColor(R.color.blue));

		input.setHintTextColor(Color.parseColor("#c5c5c5"));
		input.setGravity(Gravity.BOTTOM);
		input.setTextSize(18);
		input.setSingleLine(true);

		//根据描述构建输入框的提示信息
		String sign = card.getSign();
		// The hint comes from the card's sign text, drawn at 15 dip across the whole string.
		SpannableString ss = new SpannableString(sign);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		input.setHint(new SpannedString(ss));

		//为输入框增加分组间距效果
		CardNumberUtil.setupFormatting(input);
	}

	// 设置返回键的点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean key = false;
		// The first back press closes the screen and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			key = true;
		}
		return key;
	}
}
