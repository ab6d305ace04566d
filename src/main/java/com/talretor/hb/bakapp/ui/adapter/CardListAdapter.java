/*
 * Shows a list of hand-entered cards, each row holding a card number field, a password field, a
 * status icon and an edit icon. Every getView call inflates a fresh row, fills both fields with
 * formatted values and marks the row complete or not by their lengths. It then attaches
 * CardFillClickListener to the edit icon and CardNumberUtil formatting to both fields. The text
 * size is picked once, from the screen width.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.bean.HandCardInfo;
import com.talretor.hb.bakapp.ui.fill.HBHandFillApp;
import com.talretor.hb.bakapp.ui.view.MyEditText;
import com.talretor.hb.bakapp.util.CardNumberUtil;

import java.util.ArrayList;

public final class CardListAdapter extends BaseAdapter {
	private ArrayList<HandCardInfo> cards;
	private final float screenWidth;
	private LayoutInflater inflater;
	Context context;
	int textSize;

	public CardListAdapter(Context context, ArrayList<HandCardInfo> cards) {
		super();
		this.context = context;
		this.cards = cards;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// Screens 480 pixels wide or less get text size 16 and wider ones get 19; e.g. 480 gives
		// 16 and 720 gives 19.
		if (screenWidth <= 480) {
			textSize = 16;

		} else {
			textSize = 19;

		}
	}

	@Override
	public final int getCount() {
		return cards.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each row has its
		// own fields, listener and watchers.
		convertView = inflater.inflate(R.layout.item_charge_record, null);
		final ImageView fillSt = (ImageView) convertView
				.findViewById(R.id.fill_state);
		ImageView fillEdit = (ImageView) convertView
				.findViewById(R.id.fill_edit);
		final EditText cardNum = (MyEditText) convertView
				.findViewById(R.id.fill_cardnum);
		final EditText cardPsw = (MyEditText) convertView
				.findViewById(R.id.fill_password);
		final HandCardInfo card = cards.get(position);
		// The number field shows the card's getName value and the password field its getNumber
		// value, both run through formatCardNumber.
		cardNum.setText(CardNumberUtil
				.formatCardNumber(card.getName()));
		cardPsw.setText(CardNumberUtil
				.formatCardNumber(card.getNumber()));
		cardNum.setTextColor(Color.GRAY);
		cardPsw.setTextColor(Color.GRAY);
		cardNum.setTextSize(textSize);
		cardPsw.setTextSize(textSize);
		// A row is complete when, with spaces removed, the number has exactly cardNumberLength
		// characters and the password exactly passwordLength; e.g. a number one character short
		// shows the fail icon.
		if (cardNum.getText().toString().replace(" ", "").trim().length() == HBHandFillApp.cardNumberLength
				&& cardPsw.getText().toString().replace(" ", "").trim()
						.length() == HBHandFillApp.passwordLength) {
			fillSt.setImageResource(R.drawable.chargeok);

		} else {
			fillSt.setImageResource(R.drawable.chargefail);

		}
		fillEdit.setOnClickListener(new CardFillClickListener(this, cardNum,
				cardPsw));
		// Formatting is set up per row because every row has new fields.
		CardNumberUtil.setupFormatting(cardNum);
		CardNumberUtil.setupFormatting(cardPsw);
		return convertView;
	}
}
