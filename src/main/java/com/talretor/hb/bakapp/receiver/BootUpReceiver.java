package com.talretor.hb.bakapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.voip.VoipService;

/**
 * @Description 开机启动广接收者
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("---------------> OnBootup, now startup voip service");

        //开机启动服务
        Intent intent1 = new Intent(context, VoipService.class);
        context.startService(intent1);

    }
}
