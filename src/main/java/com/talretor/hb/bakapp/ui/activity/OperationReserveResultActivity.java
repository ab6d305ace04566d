/*
 * Shows the outcome of a reserve operation from two extras. "LIST" is a serialized BalanceRequest
 * whose non-null description, sub-detail, balance and title fill their views. "ISFAX" picks the
 * success or failure image and the button label, either OK or recharge now. The confirm button and
 * the back area share one OperationReserveResultClickListener.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import alvoVan.max.request2.BalanceRequest;

public class OperationReserveResultActivity extends Activity {
	private ImageView resultImage;
	private BalanceRequest result;
	private TextView confirmText;
	Boolean success;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.operation_result);
		Bundle bundle = this.getIntent().getExtras();
		// Both extras are required, because result and success are dereferenced below without a
		// null check.
		if (bundle != null) {
			result = (BalanceRequest) bundle.getSerializable("LIST");
			success = bundle.getBoolean("ISFAX");
		}

		resultImage = (ImageView) findViewById(R.id.confirm_image);
		if (result.getDescription() != null) {
			// Turns the two-character sequence backslash-n into a real line break, so the literal
			// text "a\nb" shows on two lines.
			String details = result.getDescription().replace("\\n","\n");
			TextView importDetails = (TextView) findViewById(R.id.details);
			importDetails.setText(details);
		}
		if (result.getSubdetail() != null) {
			TextView localMoney = (TextView) findViewById(R.id.use_info);
			localMoney.setText(Html.fromHtml(result.getSubdetail()));
		}
		if (result.getBalance() != null) {
			TextView localMoney = (TextView) findViewById(R.id.local_money);
			localMoney.setText(Html.fromHtml(result.getBalance()));
		}
		if (result.getTitle() != null) {
			((TextView) findViewById(R.id.tv_title)).setText(Html.fromHtml(result.getTitle()));
		}
		confirmText = (TextView) findViewById(R.id.contfirm_text);
		// Unboxes the Boolean read from ISFAX.
		if(success) {
			((ImageView) findViewById(R.id.result_img)).setImageResource(R.drawable.display_push_success);
			confirmText.setText("确定");
		} else {
			((ImageView) findViewById(R.id.result_img)).setImageResource(R.drawable.display_push_failure);
			confirmText.setText("马上充值");
		}
		findViewById(R.id.confirm_btn).setOnClickListener(clickListener);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
	}

	/**
	 * The field initializer runs during construction, so the listener exists when onCreate
	 * attaches it.
	 */
	View.OnClickListener clickListener = new OperationReserveResultClickListener(this);
}
