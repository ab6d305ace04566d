/*
 * Takes the menu-list reply on the main thread and, when it carries plugin items, records the
 * first one as helpPlugin and has the plugin manager load it. AboutClickListener later reads
 * helpPlugin to choose the plugin help screen.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.raltarex.PluginInfo;

import java.util.List;

import alvoVan.max.request2.MenuListRequest;

final class AboutHandler extends Handler {
	final HBAboutActivity activity;

	AboutHandler(HBAboutActivity activity) {
		this.activity = activity;
	}
 
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5456:
			MenuListRequest menuRequest = (MenuListRequest) msg.obj;
			if (menuRequest.isSuccess()) {
				if (menuRequest.getKind().equals("3")) {
					List<PluginInfo> items = menuRequest.getPluginItems();

					// A null or empty list leaves helpPlugin unset.
					if (items != null && items.size() > 0) {
						activity.helpPlugin = items.get(0);
						activity.pluginManager.setPlugins(items);
						activity.pluginManager.loadPlugin(activity,
								activity.pluginHandler, items.get(0).getPluginName());
					}
				}
			}
			break;
		}
	}
}
