package com.talretor.hb.bakapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarex.PluginInterface;

import dalvik.system.DexClassLoader;

/** A plugin as the app tab loads one: the tests serve a jar of this class from the stand-in. */
public class SamplePlugin implements PluginInterface {

	public void setDexClassLoader(DexClassLoader classLoader) {
	}

	public String getVersion() {
		return "1.0.0.1";
	}

	public String getName() {
		return "每日签到";
	}

	public void preparePlugin() {
	}

	/** Shows which account it was started for in the host's container. */
	public void performLaunch(Activity activity, Handler handler, View container, Bundle bundle) {
		TextView text = new TextView(activity);
		text.setText("签到：" + bundle.getString("account"));
		((ViewGroup) container).addView(text);
	}
}
