package com.talretor.hb.bakapp.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.bakapp.bean.CardItem;
import com.talretor.hb.bakapp.bean.TextCard;
import com.talretor.hb.bakapp.ui.activity.ChatActivity;
import com.talretor.hb.bakapp.ui.activity.HBComMessageApp;
import com.talretor.hb.bakapp.util.ChatUtils;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.LogUtil;

import alvoVan.max.project.im.MaxApplication;

final class ImHandler extends Handler {
    final HBMainScreen screen;

    ImHandler(HBMainScreen screen) {
        this.screen = screen;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 10001:
            removeMessages(10013);
            HBMainScreen.updateUnreadBadge(screen);
            HBMainScreen.cancelPendingLogin(screen);
            sendEmptyMessage(10013);
            break;
        case 10003:
            removeMessages(10013);
            HBMainScreen.updateUnreadBadge(screen);
            HBMainScreen.cancelPendingLogin(screen);
            break;
        case 10011:
            removeMessages(10013);
            HBMainScreen.cancelPendingLogin(screen);
            sendEmptyMessageDelayed(10013, HBMainScreen.reconnectDelay(screen));
            break;
        case 10013:
            screen.loginIm();
            break;
        case 12:
            CardItem chatInfo1 = (CardItem) message.obj;
            if (screen.ringtonePlayer != null)
                screen.ringtonePlayer.start();
            String phone1 = chatInfo1.getPhone();
            int duration = chatInfo1.getDuration();
            if (duration / 1000 == 0)
                duration = 1;
            else
                duration /= 1000;
            String name1 = ContactLookup.getDisplayName(ChatUtils.normalize(phone1), HBMainScreen.context);
            ChatActivity.saveChatMessage(HBMainScreen.context, ChatUtils.normalize(chatInfo1.getPhone()), duration + "'",
                    ChatActivity.voiceSmsType + chatInfo1.getFileName(), "1");
            if (!HBMainScreen.appInstance.isMuted())
                if (screen.getCurrentActivity() == null || screen.getLocalActivityManager().getActivity("sms") == null
                        || !screen.getLocalActivityManager().getActivity("sms").equals(screen.getCurrentActivity())) {
                    ChatUtils.saveMessage(screen, ChatUtils.normalize(phone1), "\u8bed\u97f3\u6d88\u606f", name1);
                    MaxApplication.addUnread(phone1, 1);
                } else {
                    ChatUtils.saveMessage(screen, ChatUtils.normalize(phone1), "\u8bed\u97f3\u6d88\u606f", name1);
                    ((HBComMessageApp) screen.getLocalActivityManager().getActivity("sms")).onResume();
                    MaxApplication.addUnread(phone1, 1);
                }
            HBMainScreen.updateUnreadBadge(screen);
            break;
        case 11:
            TextCard tc = (TextCard) message.obj;
            String phone = tc.getPhone();
            String smsContent = tc.getText();
            if (screen.ringtonePlayer != null)
                screen.ringtonePlayer.start();
            phone = ChatUtils.normalize(phone);
            String name = ContactLookup.getDisplayName(phone, HBMainScreen.context);
            ChatActivity.saveChatMessage(screen, phone, smsContent, ChatActivity.freeSmsType, "1");
            LogUtil.error("\u4fdd\u5b58ok");
            if (!HBMainScreen.appInstance.isMuted())
                if (screen.getCurrentActivity() == null || screen.getLocalActivityManager().getActivity("sms") == null
                        || !screen.getLocalActivityManager().getActivity("sms").equals(screen.getCurrentActivity())) {
                    ChatUtils.saveMessage(screen, phone, smsContent, name);
                    MaxApplication.addUnread(phone, 1);
                } else {
                    ChatUtils.saveMessage(screen, phone, smsContent, name);
                    ((HBComMessageApp) screen.getLocalActivityManager().getActivity("sms")).onResume();
                    MaxApplication.addUnread(phone, 1);
                }
            HBMainScreen.updateUnreadBadge(screen);
            break;
        case 10006:
            LogUtil.info("IM\u597d\u53cb\u804a\u5929\u6846\u6253\u5f00");
            Intent intent = (Intent) message.obj;
            String jid = intent.getStringExtra("jid");
            ChatUtils.openChatWindow(screen, jid.hashCode());
            break;
        default:
            break;
        }
    }
}
