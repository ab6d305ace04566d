package com.raltarex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import dalvik.system.DexClassLoader;

/**
 * 插件接口：插件jar中的入口类实现此接口，由PluginManager加载并启动。
 */
public interface PluginInterface {

    void setDexClassLoader(DexClassLoader classLoader);

    String getVersion();

    String getName();

    void preparePlugin();

    void performLaunch(Activity activity, Handler handler, View container, Bundle bundle);
}
