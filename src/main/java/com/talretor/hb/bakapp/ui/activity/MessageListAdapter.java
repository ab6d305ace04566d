/*
 * Feeds the conversation list. Each row shows a title, the message preview with smileys, a
 * relative time, an unread badge and an avatar that loads in the background. The adapter reads the
 * owner's messages list directly, so the owner must call notifyDataSetChanged after changing that
 * list. Avatar loads finish in AdapterImageCallback, which finds the row's image through the
 * position tag set here.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.view.RoundImageView;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.ContactLookup;
import com.talretor.hb.bakapp.util.SmileyManager;

import alvoVan.max.db.entity.ConversationInfo;
import alvoVan.max.db.sms.RecordDao;
import alvoVan.max.project.im.MaxApplication;

public final class MessageListAdapter extends BaseAdapter {
    public MessageListAdapter(final HBComMessageApp owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // The owner's messages list must not be null while the list is shown.
        return owner.messages.size();
    }

    @Override
    public final Object getItem(final int position) {
        return owner.messages.get(position);
    }

    @Override
    public final long getItemId(final int arg0) {
        // The position doubles as the id, so an item's id changes when an earlier entry is
        // deleted.
        return arg0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row skips inflation, and its views are filled again below.
        if (convertView == null) {
            inflater = (LayoutInflater) owner.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.msg_list, null, false);
        }
        final TextView msg_phone = (TextView) convertView.findViewById(R.id.msg_list_phone);
        final TextView msg_content = (TextView) convertView.findViewById(R.id.msg_list_content);
        final RoundImageView msg_delimg = (RoundImageView) convertView
                .findViewById(R.id.msg_list_delimg);
        final TextView msg_count = (TextView) convertView.findViewById(R.id.unread_num);
        final TextView msg_time = (TextView) convertView.findViewById(R.id.msg_list_time);
        final ConversationInfo conv = owner.messages.get(position);
        final String address = conv.getSubtitle();
        // The lookup can return null for an address with no matching contact, and every use below
        // checks for that.
        final ContactInfo info = ContactLookup.findContact(address, owner);
        final String name = conv.getLastMessage();

        MaxApplication.getInstance();
        final int bgResId = MaxApplication.getAvatarBackground();
        msg_delimg.setBackgroundResource(bgResId);

        // With no remark there is no image to load, so the default friend icon is set. A non-empty
        // remark becomes the file path given to the loader below.
        if (info == null || info.remark == null || info.remark.equals("")) {
            msg_delimg.setRoundImageResource(R.drawable.default_friend_icon);
        }
        // The title is chosen in this order: contact name, then the conversation's getLastMessage
        // value, then the address. For example, an unknown address with an empty name shows the
        // address itself.
        if (info != null && !TextUtils.isEmpty(info.name)) {
            msg_phone.setText(info.name);
        } else {
            msg_phone.setText(TextUtils.isEmpty(name) ? address : name);
            // The address "00000000" gets the built-in assistant title and icon, but only when no
            // contact name was found.
            if (conv.getSubtitle().equals("00000000")) {
                msg_phone.setText("贴心小秘书");
                msg_delimg.setRoundImageResource(R.drawable.icon_sweet_head);
            }
        }
        // The preview text comes from getGroupName, with smiley spans added.
        final CharSequence span = SmileyManager.getInstance(owner.context).addSmileySpans(
                conv.getGroupName());
        msg_content.setText(span);
        // getLastTime must be in yyyy-MM-dd HH:mm:ss form to parse, and the parsed date is shown
        // as a relative time.
        msg_time.setText(RecordDao.formatRelativeTime(
                RecordDao.parseDate(conv.getLastTime(), "yyyy-MM-dd HH:mm:ss")));
        // The position tag must be set before loadDrawable starts, so the callback can find this
        // image when the load finishes.
        msg_delimg.setTag(position);
        if (info != null) {
            if (info.remark != null && !info.remark.equals("")) {
                DrawableManager.getInstance().loadDrawable(position, info.remark,
                        new AdapterImageCallback(this));
            }
        }
        final int unreadCount = MaxApplication.getUnreadCount(conv.getSubtitle());
        // A zero count hides the badge; a count of 3, for example, shows "3".
        if (unreadCount == 0) {
            msg_count.setVisibility(View.GONE);
        } else {
            msg_count.setText(unreadCount + "");
            msg_count.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The inflater is fetched again each time a row has to be inflated.
     */
    private LayoutInflater inflater;

    final HBComMessageApp owner;
}
