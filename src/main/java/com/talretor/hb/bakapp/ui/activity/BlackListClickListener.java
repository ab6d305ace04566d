/*
 * Handles clicks on the blacklist screen. The title bar's left area closes the screen. The confirm
 * button joins the checked accounts into one string and starts a background removal request while
 * a loading dialog shows.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.request2.ProductCodeRequest;

import java.util.Iterator;

final class BlackListClickListener implements View.OnClickListener {

	final BlackListManagerApp app;

	BlackListClickListener(BlackListManagerApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_layout:
			app.finish();
			break;
		case R.id.btn_right_txt:// 点击确定按钮时，
			// With nothing checked, a toast asks the user to pick someone first and no request is
			// sent.
			if (app.itemMap.size() > 0) {
				// 获取key值
				StringBuilder checks = new StringBuilder();
				Iterator<String> iterator = app.itemMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Entries are separated by '|' with no leading separator, so two checked items
					// give account:A|account:B.
					if (checks.length() > 0)
						checks.append("|");
					// 序号拼接得到与勾选ITEM项相关联的Map中的帐号数据
					checks.append("account:" + app.itemMap.get(key));
				}

				// 获取到子checkBox的信息后，调用“移除黑名单”的方法
				app.loadingDialog.show();
				new Thread(new ProductCodeRequest(app.handler, checks.toString()))
						.start();

			} else
				new MessageToast(app.context, "请先选择将要移除黑名单的人！");
			break;
		}
	}

}
