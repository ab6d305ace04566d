/*
 * Handles the web screen's navigation bar: close, back, forward and refresh.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.view.View;

import com.talretor.hb.bakapp.R;

final class WebViewNavListener implements View.OnClickListener {
	final HBInnerWebView view;

	WebViewNavListener(HBInnerWebView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			view.finish();
			break;
		case R.id.last:
			view.webView.goBack();
			break;
		case R.id.next:
			view.webView.goForward();
			break;
		case R.id.refresh:
			// Before reloading, one right-side button is hidden. btn_right_txt is hidden for the
			// new-version title, or when modeFlag is set and the intent has a non-empty type
			// extra. Otherwise btn_right_with_backage is hidden when shareInfo exists.
			if ("新版本".equals(view.title)) {
				view.findViewById(R.id.btn_right_txt).setVisibility(
						View.GONE);
			} else if (view.modeFlag) {
				if (view.getIntent().getStringExtra("type") != null
						&& !view.getIntent().getStringExtra("type")
								.equals("")) {
					view.findViewById(R.id.btn_right_txt)
							.setVisibility(View.GONE);
				}
			} else if (view.shareInfo != null) {
				view.findViewById(R.id.btn_right_with_backage)
						.setVisibility(View.GONE);
			}
			// The progress bar is shown on every refresh, whichever branch ran above.
			view.findViewById(R.id.progress)
					.setVisibility(View.VISIBLE);
			view.webView.reload();
			break;
		}
	}
}
