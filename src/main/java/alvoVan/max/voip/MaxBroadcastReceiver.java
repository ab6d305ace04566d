/*
 * Handles a broadcast that carries a message type and an optional nested intent. It lowers that
 * type's unread count by one, never below zero, and then starts the nested "useIntent" through
 * MaxApplication when one is present.
 */
package alvoVan.max.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.project.im.MaxApplication;

/**
 * 新消息广播接收器
 *
 */
 final  class MaxBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type=intent.getStringExtra("type");
        if(MaxApplication.getMessageCount(type)>0){
        	MaxApplication.addMessageCount(type, -1);
        }
        
        Intent useIntent = intent.getParcelableExtra("useIntent");
        if(useIntent!=null){
        	MaxApplication.startUseIntent(context, useIntent);
        }
    }
}
