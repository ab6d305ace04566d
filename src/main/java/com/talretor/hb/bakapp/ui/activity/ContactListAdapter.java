/*
 * Backs the invite-friend list: each row shows a contact's avatar, name, first phone and a check
 * mark, with the typed query highlighted. items is replaced by setItems or written directly by
 * ContactFilter, and indexOf scans it by nickname and caches the answer. Check marks come from the
 * activity's checkedStates keyed by contact id, and a tap on a row goes to ItemCheckClickListener,
 * which reads the contact from the row's tag.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.util.ContactInfo;

import alvoVan.max.project.im.MaxApplication;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter class to show contact information.
 *
 */
public final class ContactListAdapter extends BaseAdapter implements Filterable {

    /**
     * Owning screen; supplies the context, the photo flag, checkedStates and selectedNumbers.
     */
    final MaxInviteFriend activity;
	
	/**
	 * Read by position in getCount and getView.
	 */
	List<ContactInfo> items;

    /**
     * When non-null and non-empty, getView highlights it in the name and first phone.
     */
    private String filterText;

    private ContactFilter filter;

    /**
     * Holder of the row being bound; getView reassigns it on each call.
     */
    private ContactViewHolder holder;

    /**
     * Maps a lookup text to its first matching position in items; setItems clears it.
     */
    private HashMap<String, Integer> indexCache;

    public ContactListAdapter(MaxInviteFriend activity, List items) {
        this.activity = activity;
        this.items = items;
        indexCache = new HashMap<String, Integer>();
    }

    /**
     * Colors text from start up to but not including end, so start 1 and end 3 over "Anna" colors
     * "nn".
     */
    private static SpannableStringBuilder buildHighlight(int color, String text, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public final void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public final void setItems(List<ContactInfo> items) {
        this.items = items;
        // Cached indexes are positions in the old list, so they are dropped with it.
        indexCache.clear();
    }

    /**
     * Returns the first index whose nickname equals startText ignoring case, or -1. The result is
     * cached until setItems gives a new list.
     */
    public final int indexOf(String startText) {
        // Misses are cached too: a name with no match stores -1. Example: nicknames "a" then "B",
        // indexOf("b") scans to 1, stores 1, and later calls return 1 without scanning.
        if (!indexCache.containsKey(startText)) {
            int i = 0;
            boolean find = false;
            for (; i < items.size(); i++) {
                ContactInfo contactInfo = items.get(i);
                if (contactInfo.nickname != null && contactInfo.nickname.equalsIgnoreCase(startText)) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                i = -1;
            }
            indexCache.put(startText, i);
            return i;
        } else {
            return indexCache.get(startText);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the contact; callers that need the contact read items.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        // A row is inflated only when no recycled view is passed; its child views are found once
        // and kept in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.invite_friend_list_item, null);
            holder = new ContactViewHolder(this);
            holder.itemLayout = convertView.findViewById(R.id.invite_item_layout);
            holder.avatarView = ((ImageView) convertView.findViewById(R.id.btn_item_head));
            holder.nameView = ((TextView) convertView.findViewById(R.id.InviteFriendName));
            holder.phoneView = ((TextView) convertView.findViewById(R.id.InviteFriendPhone));
            holder.checkBox = ((ImageView) convertView.findViewById(R.id.CheckBox));
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        
        // Get the invite friend information
        ContactInfo contact = items.get(position);
        
        // Set the position and contact information
        holder.position = position;
        
        // Set default image
        MaxApplication.getInstance();
        MaxApplication.getDefaultHeadResId();
        MaxApplication.getInstance();
        // Reset to the default head first so a recycled row does not keep another contact's photo
        // when this one has none or photos are off.
        holder.avatarView.setImageResource(MaxApplication.getDefaultHeadResId());
        
        // Load the contact photo when photos are enabled
        if (contact.id > 0 && activity.featureEnabled) {
            // Photos are loaded only for ids above zero while the activity's featureEnabled is
            // set; a null result keeps the default head.
            Drawable contactImage = ContactRepository.loadContactPhoto(activity.context.getContentResolver(), contact.id);
            if (contactImage != null) {
                holder.avatarView.setImageDrawable(contactImage);
            }
        }

        if (this.filterText != null && !"".equals(this.filterText)) {
            final TextView nameView = holder.nameView;
            final TextView phoneView = holder.phoneView;
            ContactInfo contactInfo = contact;
            if (contactInfo != null
                    && contactInfo.phones != null) {
                if (contactInfo.name == null)
                    contactInfo.name = "";
                // Example: filter "NN", name "Anna": showText "nn", showName "anna", match at 1,
                // so the span 1 to 3 colors "nn" in the original "Anna", keeping its case.
                final String showText = this.filterText.toLowerCase();
                String showName = contactInfo.name.toLowerCase();
                String showNumber = "";
                if (contactInfo.phones != null && contactInfo.phones.size() > 0) {
                    // Only the first phone is shown and checked for a match.
                    showNumber = contactInfo.phones.get(0);
                }

                if (showName.contains(showText)) {
                    nameView.setText(buildHighlight(Color.parseColor("#a98054"), contactInfo.name,
                            showName.indexOf(showText),
                            showName.indexOf(showText) + showText.length()));
                } else {
                    nameView.setText(contactInfo.name);
                }

                if (showNumber.contains(showText)) {
                    phoneView.setText(buildHighlight(Color.parseColor("#a98054"), showNumber,
                            showNumber.indexOf(showText),
                            showNumber.indexOf(showText) + showText.length()));
                } else {
                    phoneView.setText(showNumber);
                }
            }
        } else {
            // No filter text: plain name and first phone.
            holder.nameView.setText(contact.name);
            if (contact.phones != null && contact.phones.size() > 0) {
                holder.phoneView.setText(contact.phones.get(0));
            }
        }
        
        // Check and set item check status
        holder.checkBox.setBackgroundResource(
        		activity.checkedStates.containsKey(contact.id) && ((Boolean) activity.checkedStates.get(contact.id)) ? 
        				R.drawable.display_img_sel : R.drawable.display_img);
        
        // Set tag and add listener
        holder.itemLayout.setTag(contact);
        // A new listener is set on every bind; it takes the contact from the tag set just above,
        // not from the position.
        holder.itemLayout.setOnClickListener(new ItemCheckClickListener(this));
        
        return convertView;
    }

}
