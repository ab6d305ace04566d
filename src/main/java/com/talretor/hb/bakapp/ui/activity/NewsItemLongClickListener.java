/*
 * Long-press listener that shows a one-item "删除" dialog for a news row. It returns true so the
 * normal click does not also fire. The dialog's title is the subtitle of the first message in the
 * list.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;

import alvoVan.max.project.im.model.PushMessage;

/**
 * 新闻列表某项被长按的监听器
 *
 */
final class NewsItemLongClickListener implements OnLongClickListener {
    /**
     * Package-visible so that NewsDeleteDialogListener can read the activity list and the pressed
     * message's time and key.
     */
    final NewsListAdapter adapter;
    final PushMessage message;
	
	NewsItemLongClickListener(final NewsListAdapter adapter, final PushMessage message){
		this.adapter = adapter;
		this.message = message;
	}
	
	public final boolean onLongClick(View v) {//长按弹出删除菜单
        new AlertDialog.Builder(this.adapter.activity)
                .setTitle(this.adapter.activity.newsList.get(0).getSubtitle())
                .setItems(new String[] { "删除" }, new NewsDeleteDialogListener(this)).show();
        // Returning true consumes the long press so the normal click does not fire.
        return true;
    }
}
