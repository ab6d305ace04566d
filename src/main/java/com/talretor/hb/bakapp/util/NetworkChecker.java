/*
 * Singleton that checks connectivity and, when offline, shows a prompt dialog whose confirm code
 * 100 goes to NetworkCheckHandler. Every getInstance call overwrites the static context, so the
 * check, the dialog and the settings launch all use the latest caller's context.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.os.Handler;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.ui.view.LoadingDialog;

import alvoVan.max.network.NetworkUtils;

/**
 * 对网络的监测
 */
public final class NetworkChecker {
	static Context context;
    private static NetworkChecker instance;
    LoadingDialog networkDialog;
    private Handler handler;

    private NetworkChecker() {
    	handler = new NetworkCheckHandler(this);
    }

    public static NetworkChecker getInstance(Context context1) {
    	context = context1;
        if (instance == null)
        {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /**
     * 无网络时弹出提示框并返回true
     */
    public final boolean isNetworkUnavailable() {
    	// As a side effect, this writes the detected type into the shared NetworkUtils.apnIndex; a
    	// value of 0 is treated as no network.
    	NetworkUtils.apnIndex = NetworkUtils.getNetworkType(context);
		if (NetworkUtils.apnIndex == 0) {
			// The dialog is kept in networkDialog so NetworkCheckHandler can dismiss it. A second
			// offline check replaces the reference.
			networkDialog = DialogUtil.showFullDialog(context, handler, "提示",
					context.getResources().getString(R.string.net_is_null), "确定",
					"取消", 100, -2);
			return true;
		}

        return false;
    }

    /** The name the screens call isNetworkUnavailable() by: true (and a dialog) when offline. */
    public final boolean checkNetwork() {
        return isNetworkUnavailable();
    }

}
