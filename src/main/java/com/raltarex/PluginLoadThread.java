package com.raltarex;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talretor.hb.bakapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

final class PluginLoadThread extends Thread {
    final PluginManager manager;
    final Handler handler;
    final String pluginId;
    final Activity activity;

    PluginLoadThread(PluginManager manager, Handler handler, String pluginId, Activity context) {
        this.manager = manager;
        this.handler = handler;
        this.pluginId = pluginId;
        this.activity = context;
    }

    public final void run() {
        if (manager.plugins == null || manager.plugins.size() == 0) {
            LogUtil.info("PluginManager", "config file is null");
            Message message = new Message();
            message.what = 0x9001;
            message.arg1 = 0x9003;
            handler.sendMessage(message);
            return;
        }

        manager.cancelled = false;
        PluginInfo plugin = manager.findPlugin(pluginId);  //这里的pluginName其实就是pluginId
        
        if(plugin != null && System.currentTimeMillis() <= plugin.getExpireTime()){
            	String pluginPath = manager.getPluginPath(activity, pluginId);
            	LogUtil.info("PluginManager", "The file path of plugin -------> " + pluginPath);
                if (!manager.isPluginUpToDate(activity, pluginPath, plugin)) {
                    try {
                        LogUtil.info("PluginManager", "plugin version is lower, need to update.");
                        {
                            File pluginFile;
                            URL url;
                            InputStream inputStream;
                            byte[] buffer;
                            LogUtil.info("PluginManager", "starting for downloading");
                            pluginFile = new File(pluginPath);
                            pluginFile.createNewFile();
                            FileOutputStream outputStream = new FileOutputStream(pluginFile);
                            url = new URL(plugin.getDownloadUrl());
                            inputStream = url.openStream();
                            buffer = manager.readStream(inputStream);
                            outputStream.write(buffer);
                            outputStream.close();

                            if (manager.cancelled) {
                                pluginFile.delete();
                            }
                            LogUtil.info("PluginManager", "ending for downloading");
                        }
                        File dexFile = new File(activity.getCacheDir().getAbsolutePath() + "/" + pluginId
                                + ".dex");
                        if (dexFile.exists()) {
                            dexFile.delete();
                        }
                        if (manager.cancelled) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.error("PluginManager", "error for plugin of download");
                    }
                }

                manager.plugin = manager.loadPluginClass(activity, pluginPath, plugin);
                if (manager.plugin != null) {
                    manager.plugin.preparePlugin();
                    manager.pluginReady = true;
                }
        }else{
            // Toast只能在主线程中显示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity.getApplicationContext(), "该插件已经超过有效期，给您带来不便敬请谅解。", Toast.LENGTH_SHORT).show();
                }
            });
        }
        
        Message message = new Message();
        message.what = 0x9001;
        message.arg1 = 0x9003;
        message.obj = plugin != null ? plugin.getPluginName() : null;
        handler.sendMessage(message);
    }
}
