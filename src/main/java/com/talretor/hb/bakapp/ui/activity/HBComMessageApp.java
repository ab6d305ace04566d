/*
 * Shows the message screen as two parts of one ListView: a vertical header layout with one row per
 * push conversation, and adapter rows backed by the SMS conversation list in `messages`. onCreate
 * registers one local broadcast receiver for two actions and wires the list. onResume rebuilds the
 * header rows from SmsStore, then reloads the SMS list and notifies the adapter. Helper listener
 * classes get the activity and call back through the package-level and static methods. The static
 * `instance` field points at the most recently created screen, and updateUnreadBadge sets the
 * unread count badge on the main activity's tab bar.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.RoundImageView;

import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.db.sms.SmsStore;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.PushMessage;

import java.util.List;

public class HBComMessageApp extends Activity {
    List<ConversationInfo> messages;
    ListView listView;
    MessageListAdapter adapter;
    NotificationManager notificationManager;
    Context context;
    private List<PushMessage> messageList;
    MaxApplication app;
    /**
     * Set in onCreate to the activity being created, so it refers to the latest instance.
     */
    public static HBComMessageApp instance = null;
    LinearLayout headerLayout;
    /**
     * The same receiver is registered for two actions in onCreate; the single unregisterReceiver
     * call in onDestroy removes every registration of it.
     */
    private BroadcastReceiver receiver = new MessageBroadcastReceiver(this);

    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(
            this);

    // 更新未读消息角标，超过99显示99+
    static void updateUnreadBadge(HBComMessageApp activity) {
        // Needs onCreate to have run, because `activity.app` is read. For example, 0 or a negative
        // total hides the badge, 7 shows "7", and 150 shows "99+".
        int total = MaxApplication.getTotalUnreadCount();
        if (total <= 0) {
            activity.app.getMainActivity().tabBar.unreadBadge.setVisibility(View.GONE);
        } else {
            if (total > 99) {
                MaxApplication.getInstance().getMainActivity().tabBar.unreadBadge.setText("99+");
            } else {
                MaxApplication.getInstance().getMainActivity().tabBar.unreadBadge.setText("" + total);
            }
            activity.app.getMainActivity().tabBar.unreadBadge.setVisibility(View.VISIBLE);
        }
    }

    // 填充消息列表
    private void populateMessageList() {
        // Each call replaces messageList and first removes all header views, so repeated calls
        // rebuild the rows rather than adding duplicates.
        messageList = SmsStore.getMsgConversations();
        headerLayout.removeAllViews();
        for (int i = 0; i < messageList.size(); i++) {
            PushMessage message = messageList
                    .get(i);
            // A conversation with a null or empty subtitle gets no row at all.
            if (message.getSubtitle() == null
                    || message.getSubtitle().equals("")) {
                continue;
            }

            // The key is used both for the unread count lookup and as the row's tag further down.
            String rev_phone = message.getKey();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated without a parent; the row is attached only when it is added to headerLayout
            // at the end of the loop.
            View contentView = mInflater.inflate(R.layout.msg_list, null, false);

            TextView unreadNum = (TextView) contentView
                    .findViewById(R.id.unread_num);
            int total = MaxApplication.getUnreadCount(rev_phone);
            // A count of zero or less hides the per-row unread number.
            if (total > 0) {
                unreadNum.setVisibility(View.VISIBLE);
                unreadNum.setText(total + "");
            } else {
                unreadNum.setVisibility(View.GONE);
            }

            TextView phone = (TextView) contentView
                    .findViewById(R.id.msg_list_phone);
            TextView content = (TextView) contentView
                    .findViewById(R.id.msg_list_content);

            RoundImageView img = (RoundImageView) contentView
                    .findViewById(R.id.msg_list_delimg);
            TextView num = (TextView) contentView
                    .findViewById(R.id.msg_list_time);
            // 如果有头像，则显示头像
            if (message.getUrl() != null && !"".equals(message.getUrl())) {
                // The tag is the URL with the row index appended, so two rows with the same URL
                // still get different strings. The tag equals the key passed to loadDrawable. Rows
                // without a URL keep the image from the layout.
                img.setTag(message.getUrl() + i);
                DrawableManager.getInstance().loadDrawable(
                        (message.getUrl() + i), message.getUrl(),
                        new ImageLoadCallback(this));
            }

            phone.setText(message.getSubtitle());

            if (message != null) {
                content.setText(message.getExtra());
                num.setText(RecordDao.formatRelativeTime(message
                        .getTime()));
            }

            // String concatenation turns a null key into "null" rather than failing.
            contentView.setTag("" + rev_phone);
            contentView.setOnClickListener(new NewsClickListener(this));

            contentView
                    .setOnLongClickListener(new ViewLongClickListener(this));

            headerLayout.addView(contentView);
        }
    }

    // 加载消息
    final void reloadMessages() {
        // Replaces only the field. Callers notify the adapter afterward, as onResume does.
        messages = SmsStore.getSmsConversations(context);
    }

    // 清除消息
    public final void clearMessages() {
        // Empties the current list in place and then redraws the adapter rows.
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    // 刷新消息列表
    public final void refresh() {
        populateMessageList();
    }

    /**
     * Static entry point for helper classes that hold a reference to the activity.
     */
    static void refresh(HBComMessageApp owner) {
        owner.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_main);

        instance = this;
        context = this;
        app = (MaxApplication) getApplication();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(
                receiver, new IntentFilter("IM_ACTION"));
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(
                receiver, new IntentFilter("PUSH_ACTION"));
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("信息");

        listView = (ListView) this.findViewById(R.id.msg_main_listview);
        // 显示返回图标
        findViewById(R.id.title_bar_left_layout).setVisibility(View.VISIBLE);
        ImageView btn_right_with_chat = (ImageView) findViewById(R.id.btn_right_with_chat);
        btn_right_with_chat.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        btn_right_with_chat
                .setOnClickListener(new FreeFriendClickListener(this));
        // Runs before the adapter is built, so `messages` is already loaded when
        // MessageListAdapter is constructed.
        reloadMessages();
        adapter = new MessageListAdapter(this);
        headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // On older platform versions ListView accepts header views only before setAdapter, so this
        // order is kept.
        listView.addHeaderView(headerLayout);
        listView.setAdapter(adapter);
        listView.requestFocus();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new MessageItemLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(MaxApplication.getInstance())
                .unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so the header rows are filled the first time the screen
        // is shown.
        populateMessageList();
        reloadMessages();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

}
