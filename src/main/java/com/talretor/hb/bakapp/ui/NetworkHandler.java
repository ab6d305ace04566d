/*
 * Acts on network state messages whose state code arrives in arg1. Code 1 on a non-Wi-Fi link
 * reconnects only when the active network reports CONNECTED. Code 2 does nothing, and every other
 * code resets the screen's connection.
 */
package com.talretor.hb.bakapp.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.network.NetworkUtils;

final class NetworkHandler extends Handler {
    final HBMainScreen screen;

    NetworkHandler(HBMainScreen screen) {
        this.screen = screen;
    }

    public void handleMessage(Message message) {
        int state = message.arg1;
        LogUtil.info((new StringBuilder()).append("\u5f53\u524d\u5904\u4e8e\u4ec0\u4e48\u7f51\u7edc\u72b6\u6001====>").append(state).toString());
        switch (state) {
        // Though listed first, default still matches only codes other than 1 and 2; for example, 0
        // or 3 reset the connection.
        default:
            HBMainScreen.resetConnection(screen);
            break;
        case 1:
            // While Wi-Fi is connected, code 1 takes no action.
            if (!NetworkUtils.isWifiConnected()) {
                NetworkInfo info = HBMainScreen.activeNetworkInfo(screen);
                NetworkInfo.DetailedState netState = info.getDetailedState();
                LogUtil.info((new StringBuilder()).append("\u672a\u77e5\u7f51\u7edc\u72b6\u6001====>").append(netState).append(" || ").append(android.net.NetworkInfo.DetailedState.CONNECTED).toString());
                // The null check means a network whose detailed state is unknown is left alone
                // rather than reconnected.
                if (netState != null && netState.equals(android.net.NetworkInfo.DetailedState.CONNECTED))
                    HBMainScreen.reconnect(screen);
            }
            break;
        case 2:
        	break;
        }
        super.handleMessage(message);
    }
}
