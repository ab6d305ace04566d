/*
 * Handles messages for MaxAppScreen posted by background requests: lottery registration and page
 * opening, a connection-error toast, the menu list that fills the second row of tiles, and the end
 * of an async plugin load. Lottery state lives in screen.prefs under isRegister, token, seq and
 * acc. Case 5200 writes it, and case 5216 and AppItemClickListener read it.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltarex.PluginInfo;
import com.raltarex.PluginManager;
import com.raltarex.PluginsBlankActivity;
import com.talretor.hb.bakapp.ui.activity.HBLotteryWebView;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.request2.LotteryUrlResponse;
import alvoVan.max.request2.MenuListRequest;

final class AppScreenHandler extends Handler {
	final MaxAppScreen screen;

	AppScreenHandler(MaxAppScreen maxapptab) {
		this.screen = maxapptab;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 5200:
			LotteryUrlResponse response = (LotteryUrlResponse) message.obj;
			// A failed login shows a toast and stores nothing.
			if (!response.isLoginSuccess()) {
				Toast.makeText(screen, "服务器登录异常", Toast.LENGTH_SHORT).show();
				break;
			}
			// Without a token nothing is stored and no page opens.
			if (response.getToken() != null) {
				// Saves the token with the current nickname as acc, so a later tap by the same
				// account skips registration, then queues 5216 to open the page.
				SharedPreferences.Editor edit = screen.prefs.edit();
				edit.putBoolean("isRegister", true);
				edit.putString("token", response.getToken());
				edit.putString("seq", response.getSeq());
				edit.putString("acc", ServerConfig.getNickname());
				edit.commit();
				Message message1 = new Message();
				message1.what = 5216;
				screen.uiHandler.sendMessage(message1);
			}
			break;
		case 5216:
			// Builds the page URL from the stored token, falling back to "1" when none is stored.
			String url = new LotteryUrlResponse(LotteryUrlResponse.PARTNER_ID,
					ServerConfig.getNickname(), screen.prefs.getString(
							"token", "1"), LotteryUrlResponse.PARTNER_KEY).getUrl();
			Intent intent = new Intent(screen,
					HBLotteryWebView.class);
			intent.putExtra("titleSwitch", true);
			intent.putExtra("title", "幸运彩票");
			intent.putExtra("url", url);
			screen.startActivity(intent);
			break;
		case 5232:
			Toast.makeText(screen, "服务器链接异常", Toast.LENGTH_SHORT).show();
			break;
		case 5456:
			MenuListRequest menuListRequest = (MenuListRequest) message.obj;
			// Results that arrive while the screen lacks window focus are dropped, leaving the
			// rows and plugins unchanged.
			if (!screen.hasWindowFocus()) {
				return;
			}
			if (menuListRequest.isSuccess()
					&& menuListRequest.getMenuItems() != null) {
				// Items are appended to secondRowItems, and the layout is cleared and rebuilt from
				// that whole list.
				screen.loadedApps = menuListRequest.getMenuItems();
				screen.secondRowItems
						.addAll(screen.loadedApps);
				screen.dexManager.addPlugins(menuListRequest
						.getPluginItems());
				screen.secondLayout.removeAllViews();
				screen.populateLayout(screen.secondLayout,
						screen.secondRowItems);
			} else {
				// A failed or empty result clears loadedApps but leaves the existing tiles in
				// place.
				screen.loadedApps = null;
			}
			break;
		case 36865:
			// The loading dialog is dismissed for every 36865 message, whatever arg1 holds.
			DialogUtil.dismissDialog(screen.itemView);
			switch (message.arg1) {
			case 36867:
				String pluginName = (String) message.obj;

				// Only when the plugin manager is ready, the plugin list exists and a name came
				// back does it open PluginsBlankActivity, titled with the description, for each
				// plugin whose name matches; otherwise a retry toast is shown.
				if (PluginManager.getInstance().isPluginReady()
						&& screen.dexManager.getPlugins() != null
						&& pluginName != null) {
					for (int i = 0; i < screen.dexManager.getPlugins()
							.size(); i++) {
						if (pluginName
								.equals(((PluginInfo) screen.dexManager
										.getPlugins().get(i)).getPluginName())) {
							Bundle bundle = new Bundle();
							bundle.putString(
									"title",
									((PluginInfo) screen.dexManager
											.getPlugins().get(i))
											.getDescription());

							ActivityNavigator.start(screen,
									PluginsBlankActivity.class, bundle);
						}
					}
				} else {
					new MessageToast(screen, "网络不给力，请重试!");
				}
				break;
			}
			break;
		}
	}
}
