/*
 * Loads and shows reserve options for the business id passed as "BUSINID". onCreate shows a
 * loading dialog, hides the checkbox and the confirm button, and starts a PayInfoTask with handler
 * on a background thread. showReserveInfo turns that task's explain items and options into an
 * explanation list and one row per option. The current choice lives in selectedId and
 * selectedLayout, which are shared with the listeners built from this activity. markUserSelected
 * sets userSelected, so a later showReserveInfo no longer overrides a choice the user made.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.BaseActivity;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;
import com.talretor.hb.bakapp.ui.view.TextListView;
import com.talretor.hb.bakapp.util.DialogUtil;

import java.util.List;

import alvoVan.max.data.ExplainItem;
import alvoVan.max.request2.PayInfoTask;
import alvoVan.max.data.ReserveOption;

public class OperationReserveActivity extends BaseActivity {

	/**
	 * Once true, showReserveInfo leaves selectedId alone.
	 */
	boolean userSelected;
	LinearLayout monthDescribeLayout;
				String selectedId;
	/**
	 * Kept as a field because showReserveInfo reads its lists from this same instance.
	 */
	PayInfoTask reserveTask;
	Handler handler = new OperationReserveHandler(this);
	private View.OnClickListener confirmClickListener = new OperationReserveClickListener(this);
	private View.OnClickListener displayNotClickListener = new OperationReserveDisplayToggleListener(this);
	RelativeLayout selectedLayout;
	private LinearLayout displayNotLayout;
	ImageView checkBox;
	LoadingDialog loadingDialog;
	LinearLayout confirmButton;
	Context context;
	private String businessId;
	TextListView explainView;

	int selectedIndex = 0;

	static boolean markUserSelected(OperationReserveActivity activity) {
		activity.userSelected = true;
		return true;
	}

	// Fills the explanation text and one row per reserve option from the loaded data.
	static void showReserveInfo(OperationReserveActivity activity) {
		// The two lists are checked for null separately, so the explanation and the option rows
		// can each appear without the other.
		List<ExplainItem> explainItems = activity.reserveTask.getExplainItems();
		if (explainItems != null) {
			String[] texts = new String[explainItems.size()];
			for (int i = 0; i < explainItems.size(); i++) {
				texts[i] = explainItems.get(i).text;
			}
			// Overrides the size 16 set in onCreate.
			activity.explainView.setTextSize(14);
			activity.explainView.setItems(texts);
			activity.explainView.show();
		}
		List<ReserveOption> options = activity.reserveTask.getReserveOptions();
		// Rows are appended to monthDescribeLayout without clearing it, so each call adds a full
		// new set. Each option's selected field must be non-null, because equals is called on it.
		if (options != null) {
			int size = options.size();
			for (int i = 0; i < options.size(); i++) {
				ReserveOption option = options.get(i);
				View itemView = LayoutInflater.from(activity).inflate(R.layout.monther_describe, null);
				TextView describeText = (TextView) itemView.findViewById(R.id.twelve_mother);
				RelativeLayout monthLayout = (RelativeLayout) itemView.findViewById(R.id.user_month_layout);
				describeText.setText(Html.fromHtml(option.text));
				View line1 = itemView.findViewById(R.id.Line1);
				View line2 = itemView.findViewById(R.id.Line2);
				// Separators follow the same scheme as the account rows. A single row zeroes both
				// margins. With two rows, the first zeroes Line1 and the second hides Line1 and
				// zeroes Line2. Longer lists zero Line1 on the first row, hide Line1 on middle
				// rows, and hide Line1 and zero Line2 on the last.
				if (size == 1) {
					((LinearLayout.LayoutParams) line1.getLayoutParams()).setMargins(0, 0, 0, 0);
					((LinearLayout.LayoutParams) line2.getLayoutParams()).setMargins(0, 0, 0, 0);
				} else if (size == 2) {
					if (i == 0) {
						((LinearLayout.LayoutParams) line1.getLayoutParams()).setMargins(0, 0, 0, 0);
					} else {
						line1.setVisibility(View.GONE);
						((LinearLayout.LayoutParams) line2.getLayoutParams()).setMargins(0, 0, 0, 0);
					}
				} else if (i == 0) {
					((LinearLayout.LayoutParams) line1.getLayoutParams()).setMargins(0, 0, 0, 0);
				} else if (i == size - 1) {
					line1.setVisibility(View.GONE);
					((LinearLayout.LayoutParams) line2.getLayoutParams()).setMargins(0, 0, 0, 0);
				} else {
					line1.setVisibility(View.GONE);
				}
				if (options.get(i).selected.equals("1")) {
					((ImageView) itemView.findViewById(R.id.radio_Img))
							.setBackgroundResource(R.drawable.feedback_checkbox_sel);
					// If several options are flagged, the last flagged row ends up as
					// selectedLayout.
					activity.selectedLayout = monthLayout;
				}
				monthLayout.setOnClickListener(new OperationReserveItemClickListener(activity, monthLayout, option));
				// Without a manual choice, selectedId follows the option flagged selected, or the
				// first option's id when none is flagged.
				if (!activity.userSelected && (i == 0 || options.get(i).selected.equals("1"))) {
					// For ids A, B, C with only B flagged, A is taken at i == 0 and then replaced
					// by B; with none flagged, A stays.
					activity.selectedId = options.get(i).id;
				}
				activity.monthDescribeLayout.addView(itemView);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.operation_describe_layout);
		explainView = (TextListView) findViewById(R.id.tv_explaininfo);
		explainView.setTextSize(16);
		explainView.setTextColor(Color.parseColor("#b2b2b2"));
		monthDescribeLayout = (LinearLayout) findViewById(R.id.monther_describe_layout);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without extras, businessId stays null and is passed to PayInfoTask as is.
			businessId = bundle.getString("BUSINID");
		}
		checkBox = (ImageView) findViewById(R.id.check_box);
		displayNotLayout = (LinearLayout) findViewById(R.id.display_not);
		// The back area and the confirm button share confirmClickListener.
		findViewById(R.id.title_bar_left_layout).setOnClickListener(confirmClickListener);
		confirmButton = (LinearLayout) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(confirmClickListener);
		displayNotLayout.setOnClickListener(displayNotClickListener);
		// Both stay hidden while the request runs.
		checkBox.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		loadingDialog = DialogUtil.showLoadingDialog(context, "正在处理...");
		reserveTask = new PayInfoTask(handler, businessId);
		// The request runs off the main thread. showReserveInfo touches views, so it has to run on
		// the main thread once the task holds its lists.
		new Thread(reserveTask).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the screen; other keys return false without reaching
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
		        && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
   }
}
