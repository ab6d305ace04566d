/*
 * Unlocks a card row's number and password fields when the row's edit icon is tapped, giving them
 * the normal background, blue text and length limits.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBHandFillApp;
import com.talretor.hb.bakapp.util.CardNumberUtil;

final class CardFillClickListener implements View.OnClickListener {

	final CardListAdapter adapter;
	final EditText cardNum;
	final EditText cardPsw;

	CardFillClickListener(CardListAdapter adapter,
			EditText cardNum, EditText cardPsw) {
		this.adapter = adapter;
		this.cardNum = cardNum;
		this.cardPsw = cardPsw;
	}

	@Override
	public final void onClick(View vt) {
		cardNum.setBackgroundResource(R.drawable.edit_bg_normal);
		cardNum.setEnabled(true);
		cardPsw.setBackgroundResource(R.drawable.edit_bg_normal);
		cardPsw.setEnabled(true);
		// setFilters replaces any filters the field already had, so repeated taps do not stack
		// limits. The cap also allows for the spaces that the formatting inserts.
		cardNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				HBHandFillApp.cardNumberLength
						+ CardNumberUtil
								.groupCount(HBHandFillApp.cardNumberLength)) });// 输入的内容最多为卡号的位数+卡号空格的个数
		cardPsw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				HBHandFillApp.passwordLength
						+ CardNumberUtil
								.groupCount(HBHandFillApp.passwordLength)) });// 输入的内容最多为密码的位数+密码空格的个数
		// Colours are read from resources through the adapter's context, the same context that
		// built the row.
		cardPsw.setTextColor(adapter.context.getResources().getColor(R.color.blue));
		cardNum.setTextColor(adapter.context.getResources().getColor(R.color.blue));

	}
}
