/*
 * Opens the screen that fits a tapped news message, chosen by its key. "feed" and "misscall" open
 * the contact detail for the sender, and "missmes" opens the chat with the sender. "info" does
 * nothing. "news" and any other key open the inner web view with a PersonInfo whose address holds
 * the page to show.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talretor.hb.bakapp.bean.PersonInfo;
import com.talretor.hb.bakapp.util.ActivityNavigator;

import alvoVan.max.project.im.model.PushMessage;

/**
 * 列表点击监听器
 * 
 */
final class NewsItemClickListener implements OnClickListener {
    private final PushMessage message;
    private final NewsListAdapter adapter;

    NewsItemClickListener(final NewsListAdapter adapter, final PushMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public final void onClick(final View view) {
        // PersonInfo carries the message's subtitle, info and extra as phone, company and email;
        // only the web-view branches pass it on.
        PersonInfo pInfo = new PersonInfo();
        pInfo.setPhone(this.message.getSubtitle());
        pInfo.setCompany(this.message.getInfo());
        pInfo.setEmail(this.message.getExtra());
        Bundle extras = new Bundle();//携带的参数

        // getKey must be non-null, or equals throws NullPointerException.
        if (this.message.getKey().equals("feed")) {
            // 反馈信息类型，打开联系人详情
            extras = new Bundle();
            extras.putString("number", this.message.getSender());
            ActivityNavigator.navigate(this.adapter.activity, MaxContactDetail.class, extras);
        } else if (this.message.getKey().equals("news")) {
            // 资讯
            pInfo.setAddress(this.message.getShowText());
            // For "news" the address comes from getShowText, while the fallback branch below takes
            // it from getTag.
            extras.putSerializable("shareObj", pInfo);
            ActivityNavigator.navigate(this.adapter.activity, HBInnerWebView.class, extras);
        } else if (this.message.getKey().equals("missmes")) {
            // 未读短信
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, ChatActivity.class);
            // The chat screen receives the sender through the "ChatId" extra.
            intent.putExtra("ChatId", message.getSender());
            this.adapter.activity.startActivity(intent);
        } else if (this.message.getKey().equals("misscall")) {
            // 未接来电
            extras = new Bundle();
            extras.putString("number", this.message.getSender());
            ActivityNavigator.navigate(this.adapter.activity, MaxContactDetail.class, extras);
        } else if (this.message.getKey().equals("info")) {
            // 点击提示消息不走什么流程
        } else {
            // 其他消息类型
            pInfo.setAddress(this.message.getTag());
            extras.putSerializable("shareObj", pInfo);
            ActivityNavigator.navigate(this.adapter.activity, HBInnerWebView.class, extras);
        }
    }

}
