/*
 * Shows the transfer account details passed in through the intent extra list. onCreate copies each
 * AccountInfo into a map under three keys and binds those keys to three row views through
 * TransAccInfoAdapter. The title bar back layout and the back key both finish the activity. With
 * an empty or missing list no adapter is set.
 */
package com.talretor.hb.bakapp.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.adapter.TransAccInfoAdapter;

import alvoVan.max.payment.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转帐账户详情页面
 */
public class HBTransAcckInfoApp extends Activity {

	private HBTransAcckInfoApp self;

	private ListView listView;
	
	private LinearLayout titleBarLeftLayout;
	private TextView titleView;
	/**
	 * This listener is created when the field is initialised, so it holds this activity before
	 * onCreate runs.
	 */
	private View.OnClickListener backClickListener = new InfoCloseListener(this);
	
	private ArrayList<HashMap<String, Object>> infoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置用户界面画面
		setContentView(R.layout.fill_transacc_info_main);

		// 设置当前类的对象
		self = this;

		infoList = new ArrayList<HashMap<String, Object>>();
		// getExtras must be non-null here; the list is the one TransAccResultHandler puts under
		// the key list.
		List<AccountInfo> infoResultList = (List<AccountInfo>) getIntent().getExtras().get("list");
		if (null != infoResultList) {
			int size = infoResultList.size();
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Each map takes bank_name from getPhone, acc_name from getAddress and bank_acc
				// from getNickname; the adapter below binds these keys in the same order to
				// R.id.bank_name, R.id.acc_name and R.id.bank_acc.
				map.put("bank_name", infoResultList.get(i).getPhone());
				map.put("acc_name", infoResultList.get(i).getAddress());
				map.put("bank_acc", infoResultList.get(i).getNickname());
				
				infoList.add(map);
			}
		}

		listView = (ListView) findViewById(R.id.transacc_info_listview);
		
		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		titleBarLeftLayout.setOnClickListener(backClickListener);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("转帐账户信息");
		
		// The adapter and the focus request are set only when at least one entry was copied.
		if (infoList.size() > 0) {
			TransAccInfoAdapter adapter = new TransAccInfoAdapter(self, infoList, new String[] {
					"bank_name", "acc_name", "bank_acc" }, new int[] { R.id.bank_name, R.id.acc_name,
					R.id.bank_acc });
			
			listView.setAdapter(adapter);
			listView.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ) {
		boolean result = false; 
		// Only the first back key-down is consumed; repeated events and other keys return false
		// without calling super.
		if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			this.finish();
			result = true; 
		}	
		return result;
	}
}
