/*
 * Handles taps on MaxAppScreen's app tiles. After the login and network checks, it reads the
 * SessionState stored as the tapped view's tag and picks an action by its title. Fixed menu titles
 * open the VoIP tab, an in-app web page, WXEntryActivity or the lottery flow. Other connected
 * sessions either start a plugin activity or load a plugin asynchronously, and results are posted
 * to the screen's uiHandler.
 */
package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.bakapp.bean.SessionState;
import com.talretor.hb.bakapp.ui.activity.HBInnerWebView;
import com.talretor.hb.bakapp.util.ActivityNavigator;
import com.talretor.hb.bakapp.util.DialogUtil;
import com.talretor.hb.bakapp.util.NetworkChecker;
import com.talretor.hb.bakapp.wxapi.WXEntryActivity;

import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request2.LotteryUrlResponse;

final class AppItemClickListener implements View.OnClickListener {
	final MaxAppScreen screen;

	AppItemClickListener(MaxAppScreen maxapptab) {
		this.screen = maxapptab;
	}

	@Override
	public final void onClick(View view) {
		// Returns early when checkLogin(screen) reports false or when checkNetwork() returns true;
		// only the remaining case goes on to read the tag.
		if (!MaxApplication.getInstance().checkLogin(screen)
				|| NetworkChecker.getInstance(screen)
						.checkNetwork()) {
			return;
		}
		SessionState sessionState = (SessionState) view.getTag();
		// Views without a SessionState tag are ignored.
		if (sessionState == null) {
			return;
		}
		String text = null;
		// A connected state takes its title from the session, otherwise from the record's name;
		// that text is then matched against the menu titles below.
		if (sessionState.isConnected()) {
			text = sessionState.getSession().getTitle();
		} else {
			text = sessionState.getRecord().getName();
		}
		if (MaxAppScreen.menuTitle1.equals(text)) {
			// Clicks HBMainScreen's shared VoIP container view so that its own click handling
			// runs.
			HBMainScreen.voipContainer.performClick();
		} else if (MaxAppScreen.menuTitle2.equals(text)) {
			Intent intent = new Intent(screen, HBInnerWebView.class);
			intent.putExtra("title", text);
			intent.putExtra("bj58", "bj58");
			intent.putExtra("url", "http://jump.luna.58.com/i/264m");
			screen.startActivity(intent);
		} else if (MaxAppScreen.menuTitle3.equals(text)) {
			Intent intent = new Intent(screen, HBInnerWebView.class);
			intent.putExtra("title", text);
			intent.putExtra("bj58", "bj58");
			intent.putExtra("url", "http://jump.luna.58.com/i/264n");
			screen.startActivity(intent);
		} else if (MaxAppScreen.menuTitle4.equals(text)) {
			ActivityNavigator.start(screen,
					WXEntryActivity.class, null);
		} else if ("幸运彩票".equals(text)) {
			// A token kept for this account opens the page (5216); otherwise the lottery
			// registration answers 5200 with one.
			if (screen.prefs.getBoolean("isRegister", false)
					&& ServerConfig.getNickname().equals(screen.prefs.getString("acc", ""))) {
				screen.uiHandler.sendEmptyMessage(5216);
			} else {
				LotteryUrlResponse lottery = new LotteryUrlResponse(LotteryUrlResponse.PARTNER_ID,
						ServerConfig.getNickname(), ServerConfig.getSessionId(), LotteryUrlResponse.PARTNER_KEY);
				lottery.setHandler(screen.uiHandler);
				new Thread(lottery).start();
			}
		} else {
			String type = null;
			// Unconnected sessions that match no title, and connected ones whose action type is
			// neither "1" nor "2", do nothing.
			if (sessionState.isConnected()) {
				type = sessionState.getSession().getActionType();
				if ("2".equals(type)) {

					// For action type 2, the session content is stored on the screen before the
					// plugin activity starts.
					screen.fallbackMessage = sessionState.getSession().getContent();
					MaxAppScreen.startPluginActivity(screen, sessionState.getSession());
				} else if ("1".equals(type)) {
					// The loading dialog is kept in screen.itemView because AppScreenHandler's
					// 36865 case dismisses it when the plugin load reports back.
					screen.itemView = DialogUtil.showLoadingDialog(
							screen, "正在加载...");

					screen.dexManager.loadPluginAsync(screen,
							screen.uiHandler, sessionState
							.getSession().getPluginName());					
				}
			}
		}
	}
}
