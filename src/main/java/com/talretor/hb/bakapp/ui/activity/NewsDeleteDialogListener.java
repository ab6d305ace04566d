/*
 * Handles the delete choice from the long-press dialog. It removes every cached message with the
 * pressed message's time, closes the activity if the list becomes empty, refreshes the adapter,
 * deletes the stored SMS rows that match, and shows a toast.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.DialogInterface;

import com.talretor.hb.bakapp.util.MessageToast;

import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.model.PushMessage;

import java.util.Iterator;

/**
 * 长按弹出删除对话框，选择删除，则删除与该条时间相同的消息
 * 
 */
final class NewsDeleteDialogListener implements DialogInterface.OnClickListener {
    private final NewsItemLongClickListener parent;

    NewsDeleteDialogListener(final NewsItemLongClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the index in the dialog's item list, where 0 is the single "删除" item.
        switch (which) {
        case 0:
            // 删除时通过which判断点的哪个按钮
            // 手动删除缓存的数据
            Iterator<PushMessage> it = this.parent.adapter.activity.newsList.iterator();
            // Iterator.remove allows all messages sharing one time, such as every row of a
            // multi-item block, to be dropped during iteration without
            // ConcurrentModificationException.
            while (it.hasNext()) {
                if (it.next().getTime().equals(this.parent.message.getTime())) {
                    it.remove();
                }
            }
            if (this.parent.adapter.activity.newsList.size() == 0) {
                this.parent.adapter.activity.finish();
            }
            this.parent.adapter.activity.adapter.notifyDataSetChanged();
            // Stored rows are matched by their date in milliseconds and by the message key as
            // type.
            SmsStore.deleteSms(new String[]{"date","type"}, new String[]{this.parent.message.getTime().getTime()+"",this.parent.message.getKey()});// 删除选中的短信
            new MessageToast(this.parent.adapter.activity, "\u5220\u9664\u6210\u529f");
            break;
        default:
            break;
        }
    }
}
