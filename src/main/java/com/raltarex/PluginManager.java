package com.raltarex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talretor.hb.bakapp.util.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理器：下载插件、比较版本，并通过DexClassLoader动态加载插件。
 */
public final class PluginManager {
    private static PluginManager instance;

    boolean            pluginReady;

    ArrayList<PluginInfo> plugins = new ArrayList<PluginInfo>();
    PluginInterface       plugin;
    boolean               cancelled;
    private String        pluginDir;

    private PluginManager() {

    }

    PluginInfo findPlugin(String pluginName) {
        try {
            for (int i = 0; i < plugins.size(); i++) {
                if (pluginName.equals(plugins.get(i).getPluginName())) { return plugins.get(i); }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 获取下载插件的保存地址
     * 
     * @return String
     */

    final String getPluginPath(Activity context, String pluginName) {
        String fileName = pluginName + ".jar";
        try {
            pluginDir = context.getCacheDir() + "/handbb/plugins/";
            File fileDir = new File(pluginDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } catch (Exception e) {
            LogUtil.error("PluginManager", "error for file name parse");
            e.printStackTrace();
        }

        return pluginDir + fileName;
    }

    byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = inputStream.read(b, 0, 1024)) != -1 && !cancelled) {
            bout.write(b, 0, n);
            bout.flush();
        }

        buffer = bout.toByteArray();

        return buffer;
    }

    private boolean containsPlugin(PluginInfo pluginInfo) {
        try {
            for (int i = 0; i < plugins.size(); i++) {
                PluginInfo nowPluginInfo = plugins.get(i);
                if (nowPluginInfo.getPluginName().equals(pluginInfo.getPluginName())) { return true; }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    final boolean isPluginUpToDate(Activity context, String pluginPath, PluginInfo pluginInfo) {
        boolean result = false;
        try {
            File file = new File(pluginPath);
            if(file.exists()){
                PluginVersion localVersion = new PluginVersion(this, loadPluginClass(context, pluginPath, pluginInfo).getVersion());
                PluginVersion remoteVersion = new PluginVersion(this, pluginInfo.getVersion());
                if (localVersion.compareVersion(remoteVersion) <= 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        
        return result;
    }

    static PluginInterface loadPluginClass(Activity context, String pluginPath,
                                           PluginInfo pluginInfo) {
        // 创建具有动态加载功能的ClassLoader
        DexClassLoader pluginLoader = new DexClassLoader(pluginPath, context.getCacheDir()
                .getAbsolutePath(), null, context.getClassLoader());
        PluginInterface plugin = null;
        try {
            Class<?> pluginClass = pluginLoader.loadClass(pluginInfo.getPackageName() + "."
                    + pluginInfo.getClassName());
            Object obj = pluginClass.newInstance();

            plugin = (PluginInterface) obj;
            plugin.setDexClassLoader(pluginLoader);
        } catch (Exception e) {
            LogUtil.error("PluginManager", "error for dex class parse");
            e.printStackTrace();
        }

        return plugin;
    }
    
    public final void launchPlugin(final Activity activity, Handler handler,View pluginView, Bundle bundle) {
        if (pluginReady) {
            LogUtil.info("PluginManager", "The plugin name of " + plugin.getName() + " is  starting");
            plugin.performLaunch(activity, handler,pluginView, bundle);
        }
    }

    public final void loadPluginAsync(Activity context, Handler handler, String pluginId) {
        new PluginLoadThread(this, handler, pluginId, context).start();
    }

    public final void addPlugins(List<PluginInfo> plugins) {
        for (PluginInfo pluginInfo : plugins) {
            if (!containsPlugin(pluginInfo)) {
                this.plugins.add(pluginInfo);
            }
        }
    }

    public final ArrayList<PluginInfo> getPlugins() {
        if (plugins == null || plugins.size() == 0) {
            return null;
        } else {
            return plugins;
        }
    }

    public final boolean isPluginReady() {
        return pluginReady && plugin != null;
    }

    // The names the about screen calls the three above by.
    public final boolean isAvailable() {
        return isPluginReady();
    }

    public final void setPlugins(List<PluginInfo> plugins) {
        addPlugins(plugins);
    }

    public final void loadPlugin(Activity context, Handler handler, String pluginId) {
        loadPluginAsync(context, handler, pluginId);
    }
    
}
