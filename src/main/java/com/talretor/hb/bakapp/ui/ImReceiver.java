/*
 * Turns two kinds of broadcasts into messages on the main screen's imHandler. An IM_ACTION intent
 * is forwarded whole, with its "flag" extra as the message code. The other action carries one or
 * more JSON messages separated by NUL characters, and each is parsed on its own. An accepted "ack"
 * marks the socket client as connecting and posts 10003. A "push.message" with a voice URL starts
 * a VoiceDownloadThread; without one, it posts a TextCard as message 11.
 */
package com.talretor.hb.bakapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.bean.TextCard;
import com.talretor.hb.bakapp.util.LogUtil;
import com.talretor.hb.bakapp.util.VoiceDownloadThread;

import alvoVan.max.net.SocketClient;
import alvoVan.max.response.LoginResponse;
import alvoVan.max.response.TextResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class ImReceiver extends BroadcastReceiver {
    final HBMainScreen screen;

    ImReceiver(HBMainScreen screen) {
        this.screen = screen;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("IM_ACTION")) {
            Message message = new Message();
            // A missing "flag" extra gives 0 as the message code.
            message.what = intent.getIntExtra("flag", 0);
            LogUtil.info((new StringBuilder()).append("\u901a\u8baf\u5f55\u6d88\u606f").append(message.what).toString());
            message.obj = intent;
            screen.imHandler.sendMessage(message);
        } else if (intent.getAction().equals("com.bon.depressedchat.MSG_RECEIVE_ACTION")) {
            String s = intent.getStringExtra("MSG_EXTRA");
            // A payload "A\0B" splits into two entries; a payload with no NUL gives one entry, so
            // a single message needs no separator.
            String[] items = s.split("\0");
            int count = items.length;
            for (int index = 0; index < count; index++) {
                String item = items[index];
                LogUtil.error((new StringBuilder()).append("receiveMsg:").append(item.trim()).toString());
                try {
                    // Each entry is parsed inside its own try, so a JSONException on one entry is
                    // printed and the loop moves on to the next.
                    JSONObject jsonObject = new JSONObject(item.trim());
                    String messageType = jsonObject.getString("TYPE");
                    LogUtil.error((new StringBuilder()).append("messageType\uff1a").append(messageType).toString());
                    if ("ack".equals(messageType)) {
                        LoginResponse loginResponse = new LoginResponse(jsonObject);
                        // A rejected ack is parsed and then ignored, leaving the socket client's
                        // state unchanged.
                        if (loginResponse.isAccepted()) {
                            SocketClient.getInstance().setConnecting(true);
                            screen.imHandler.sendEmptyMessage(10003);
                        }
                    } else if ("push.message".equals(messageType)) {

                        TextResponse te = new TextResponse(jsonObject);
                        // TextUtils.isEmpty treats both null and "" as no voice, so such a push
                        // falls through to the text branch.
                        if (!TextUtils.isEmpty(te.getVoiceUrl())) {
                            CardItem cardItem = new CardItem(te.getFrom(), te.getVoiceUrl());
                            (new VoiceDownloadThread(screen.imHandler, cardItem)).start();
                        } else {
                            TextCard tc = new TextCard(te.getFrom(), te.getContent());
                            screen.imHandler.obtainMessage(11, tc).sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
