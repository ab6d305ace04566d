/*
 * Routes clicks on the balance screen to closing the screen, recharging or the usage guide. The
 * recharge button goes to registration when no nickname is stored. Otherwise it opens the recharge
 * list for the user's own account.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.fill.HBFillListApp;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.db.entity.ServerConfig;

final class QueryBalanceClickListener implements View.OnClickListener {
	final HBQueryBalance balance;

	QueryBalanceClickListener(HBQueryBalance balance) {
		this.balance = balance;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_left_layout : {
				balance.finish();
				break;
			}
			case R.id.btn_right_txt : {
				// Both a null and an empty nickname count as not registered.
				if (ServerConfig.getNickname() == null || "".equals(ServerConfig.getNickname())) {
					ActivityNavigator.switchActivity(balance, UserRegisterApp.class, null);
				} else {
					Bundle bundle = new Bundle();
					// CHARGE_SELF set to true marks the recharge as being for the user's own
					// account.
					bundle.putBoolean("CHARGE_SELF", true);
					ActivityNavigator.switchActivity(balance, HBFillListApp.class, bundle);
				}
				break;
			}
			case R.id.explain: {
				ActivityNavigator.switchActivity(balance, HBUseApp.class, null);
			}
		}
	}
}
