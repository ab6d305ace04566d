package com.raltarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.util.MessageToast;
import alvoVan.max.db.entity.ServerConfig;
import alvoVan.max.db.sms.DomainConfig;

final class PluginHandler extends Handler {

	final PluginsBlankActivity activity;

	PluginHandler(PluginsBlankActivity pluginsBlankActivity) {
		activity = pluginsBlankActivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0x0001: // 隐藏标题内容
			activity.findViewById(R.id.title_bar).setVisibility(View.GONE);
			break;
		case 0x0002: // 隐藏右菜单栏
			activity.findViewById(R.id.title_bar_right_layout).setVisibility(
					View.GONE);
			break;
		case 0x9001: // 插件加载操作
			switch (message.arg1) {
			case 0x9003: // 加载完毕
				String pluginName = (String) message.obj; // 这里的pluginName其实是pluginId
				PluginManager m = PluginManager.getInstance();
				if (m.isPluginReady()) {

					if (activity.pluginManager.getPlugins() == null
							|| pluginName == null) {
						new MessageToast(activity, "插件异常！！！！");
						break;
					}
					Bundle b = new Bundle();
					b.putString("account", ServerConfig.getNickname());
					b.putString("pwd", ServerConfig.getDeviceId());
					b.putString("version", "608281000");
					b.putString("agentCode", DomainConfig.defaultDomain);
					
					activity.pluginManager.launchPlugin(activity,
							activity.handler, activity.findViewById(R.id.content), b);

				} else {
					new MessageToast(activity, "插件异常！！！！");
				}
				break;
			}
			break;
		}
	}
}
