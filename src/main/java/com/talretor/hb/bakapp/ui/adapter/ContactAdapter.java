/*
 * Shows contacts in a list. In mode 16 the picked contacts form a block above the rest, and mode
 * 48 highlights a keyword. Rows can also show section titles, the first number with its area, and
 * an avatar. contacts holds the rows shown, allContacts a full copy that filterContacts rebuilds
 * from, and indexCache remembers the first row for each index letter for the letter bar. Showing
 * numbers and avatars depends on saved settings, read at construction and again through
 * loadNumberFlag and loadAvatarFlag. Missing areas and avatars are requested from CallbackHost and
 * DrawableManager, with ContactAreaCallback and ContactAvatarCallback handling the results.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;
import com.talretor.hb.bakapp.image.ContactRepository;
import com.talretor.hb.bakapp.image.DrawableManager;
import com.talretor.hb.bakapp.ui.activity.AccountApp;
import com.talretor.hb.bakapp.util.CallbackHost;
import com.talretor.hb.bakapp.util.ContactInfo;
import com.talretor.hb.bakapp.util.T9Util;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
    Context context;
    /**
     * Set by every getView call to the holder of the row being bound.
     */
    ContactViewHolder holder;
    Handler handler;
    boolean chatMode;
    protected List<ContactInfo> contacts;
    /**
     * Nothing in this class assigns it, so it stays 0 unless a subclass or same-package code sets
     * it; getView and ContactClickListener compare it with 16, 32 and 48.
     */
    protected int textSize;
    /**
     * Selects row behaviour: getView tests for 16, 32 and 48, and the short constructor passes 16.
     */
    int mode;
    /**
     * Full copy that filterContacts starts from, so repeated filtering never loses contacts that
     * an earlier call moved out.
     */
    private List<ContactInfo> allContacts;
    /**
     * Maps an index letter to its first row in contacts, or to -1; cleared whenever contacts is
     * replaced.
     */
    private HashMap<String, Integer> indexCache;
    private String keyword;
    /**
     * Contacts that filterContacts moved out of contacts; getCount adds them as extra rows only in
     * mode 16, and getItem serves them first whenever there are any.
     */
    private List<ContactInfo> selectedContacts = new ArrayList<ContactInfo>();
    private boolean showAvatar;
    private boolean showNumber;

    public ContactAdapter(Context context, List<ContactInfo> list) {
        // Defaults to no chat mode, mode 16 and no handler, so rows get no long-press menu.
        this(context, list, false, 16, null);
    }

    public ContactAdapter(Context context, List<ContactInfo> contacts, boolean chatMode, int mode, Handler handler) {
        this.context = context;
        this.contacts = contacts;
        // A copy, so later replacement or filtering of contacts does not change the full set.
        allContacts = new ArrayList<ContactInfo>(contacts);
        this.chatMode = chatMode;
        this.mode = mode;
        this.handler = handler;
        indexCache = new HashMap<String, Integer>();
        loadNumberFlag();
        loadAvatarFlag();
    }

    /**
     * Colours the characters from start up to end of text; callers pass the keyword's first match,
     * e.g. keyword "li" in "Lily" gives 0 and 2.
     */
    private static SpannableStringBuilder buildColoredText(int color, String text, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(color), start, end, 33);
        return ssb;
    }

    public final void loadNumberFlag() {
        showNumber = ((Boolean) AccountApp.loadSetting(context, AccountApp.localSwitchKey, false)).booleanValue();
    }

    public final void setKeyword(String word) {
        keyword = word;
    }

    /**
     * Rebuilds contacts from the full list and moves each contact of list that it holds into
     * selectedContacts, in the order of list. For example, a full list [A,B,C] with list [C,X]
     * gives selected [C] and contacts [A,B]. Matching uses indexOf and therefore
     * ContactInfo.equals, and entries not in the full list are skipped.
     */
    public final void filterContacts(List<ContactInfo> list) {
        if (indexCache != null) {
            indexCache.clear();
        }
        selectedContacts.clear();
        contacts = new ArrayList<ContactInfo>(allContacts);
        for (ContactInfo info : list) {
            int index = contacts.indexOf(info);
            if (index != -1) {
                selectedContacts.add(contacts.remove(index));
            }
        }
    }

    /**
     * Returns the first row in contacts whose nickname, the index letter, equals name ignoring
     * case, or -1, and caches the answer per name. A cached answer is valid only until contacts
     * changes, so setContacts, filterContacts and updateLetterIndex clear the cache. Positions
     * count within contacts only, without any picked rows shown above them in mode 16.
     */
    public final int indexOfContact(String name) {
        if (!indexCache.containsKey(name)) {
            int index = 0;
            int i = 0;
            while (true) {
                if (i >= contacts.size()) {
                    index = -1;
                    break;
                }
                ContactInfo info = contacts.get(i);
                if (info.nickname != null && info.nickname.equalsIgnoreCase(name)) {
                    index = i;
                    break;
                }
                i++;
            }
            indexCache.put(name, index);
            return index;
        }
        return indexCache.get(name).intValue();
    }

    public final void loadAvatarFlag() {
        showAvatar = ((Boolean) AccountApp.loadSetting(context, AccountApp.headSwitchKey, false)).booleanValue();
    }

    /**
     * Replaces both the shown list and the full copy but keeps selectedContacts as it is; the view
     * redraws after notifyDataSetChanged.
     */
    public final void setContacts(List<ContactInfo> list) {
        if (indexCache != null) {
            indexCache.clear();
        }
        contacts = list;
        allContacts = new ArrayList<ContactInfo>(list);
    }

    /**
     * Gives each contact without one its index letter (nickname): the first letter of its name's
     * pinyin, or "#" for names that are digits or have no letter. The letter bar jumps by it.
     */
    public final void updateSections() {
        for (ContactInfo info : contacts) {
            if (info.nickname == null || info.nickname.length() == 0) {
                String[] words = T9Util.toPinyinInitials(info.name);
                // A name made only of digits, such as "12345", gets "#"; any other name with a
                // usable first initial gets that letter in upper case.
                if (!T9Util.isDigits(info.name) && words != null && words.length > 0 && words[0].length() > 0) {
                    info.nickname = ("" + words[0].charAt(0)).toUpperCase();
                } else {
                    info.nickname = "#";
                }
            }
        }
    }

    /**
     * Forgets the letter positions found so far, so the letter bar looks them up in the current
     * list.
     */
    public final void updateLetterIndex() {
        indexCache.clear();
    }

    public final List<ContactInfo> getContacts() {
        return contacts;
    }

    @Override
	public int getCount() {
        // Only in mode 16 are the picked contacts counted as extra rows in front of contacts.
        if (mode == 16 && selectedContacts != null && selectedContacts.size() > 0) {
            return contacts.size() + selectedContacts.size();
        }
        return contacts.size();
    }

    @Override
	public Object getItem(int position) {
        // With picked contacts, positions below their count return them, and later positions map
        // into contacts shifted by that count; e.g. with 2 picked, position 5 gives contacts[3].
        // Without picked contacts, a position past the end gives null.
        if (selectedContacts == null || selectedContacts.size() <= 0) {
            if (position < contacts.size()) {
                return contacts.get(position);
            }
            return null;
        } else if (selectedContacts.size() > position) {
            return selectedContacts.get(position);
        } else {
            return contacts.get(position - selectedContacts.size());
        }
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    /**
     * Binds a row in order: titles, separator, number line, name, avatar, then listeners; each
     * step first resets what a recycled row may still show.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.create_item_view, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tet_item_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tet_item_phone);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.portrait);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.titlePart = (LinearLayout) convertView.findViewById(R.id.title_part);
            holder.bottomLine = convertView.findViewById(R.id.item_view_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Titles are hidden first because a recycled row may have shown one.
        holder.titlePart.setVisibility(View.GONE);
        // In mode 16 the first picked row and the first other row carry titles; e.g. with 2 picked
        // contacts the common-contacts title sits at 0 and the other-contacts title at 2.
        if (mode == 16) {
            if (selectedContacts.size() > 0) {
                if (position == 0) {
                    holder.titlePart.setVisibility(View.VISIBLE);
                    holder.titleView.setText("常用联系人");
                } else if (position == selectedContacts.size()) {
                    holder.titlePart.setVisibility(View.VISIBLE);
                    holder.titleView.setText("其他联系人");
                }
            } else if (position == 0) {
                holder.titlePart.setVisibility(View.VISIBLE);
                holder.titleView.setText("其他联系人");
            }
        }
        // The separator line is hidden only on the last row.
        holder.bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        ContactInfo info = (ContactInfo) getItem(position);
        if (info != null) {
            // The number line is reset, tag included, so a recycled row neither shows the old
            // number nor accepts a late area result meant for it.
            holder.phoneView.setText("");
            holder.phoneView.setVisibility(View.GONE);
            holder.phoneView.setTag(null);
            // The first number and its area show only when the number setting is on, in modes 16
            // and 48. With no cached area, the view is tagged with the number and a lookup is
            // started, and ContactAreaCallback fills the view in if the tag still matches.
            if (showNumber && info.phones != null && info.phones.size() > 0 && (mode == 16 || mode == 48)) {
                String area = MaxApplication.getInstance().getArea(info.phones.get(0));
                if (area == null || area.trim().length() <= 0) {
                    holder.phoneView.setTag(info.phones.get(0));
                    CallbackHost.getInstance().queryArea(context, info.phones.get(0), position, new ContactAreaCallback(this, holder.phoneView));
                } else {
                    holder.phoneView.setText(info.phones.get(0) + "  " + area);
                    holder.phoneView.setVisibility(View.VISIBLE);
                }
            }
            // Outside mode 48, or with no keyword, the plain name is shown; otherwise the first
            // case-insensitive keyword match is coloured in the name, and in the first number.
            if (mode != 48 || keyword == null || "".equals(keyword)) {
                holder.nameView.setText(info.name);
            } else {
                TextView tvName = holder.nameView;
                TextView tvPhone = holder.phoneView;
                if (!(info == null || info.phones == null)) {
                    // A null name becomes an empty name on the contact itself, so it can be
                    // lower-cased below.
                    if (info.name == null) {
                        info.name = "";
                    }
                    String name = info.name.toLowerCase();
                    String key = keyword.toLowerCase();
                    String phone = "";
                    if (info.phones != null && info.phones.size() > 0) {
                        phone = info.phones.get(0);
                    }
                    // e.g. name "Lily" with keyword "LI" is matched in lower case at 0, so
                    // characters 0 to 2 are coloured.
                    if (name.contains(key)) {
                        tvName.setText(buildColoredText(Color.parseColor("#a98054"), info.name, name.indexOf(key), name.indexOf(key) + key.length()));
                    } else {
                        tvName.setText(info.name);
                    }
                    if (phone != null && phone.contains(key)) {
                        tvPhone.setText(buildColoredText(Color.parseColor("#a98054"), phone, phone.indexOf(key), phone.indexOf(key) + key.length()));
                    }
                }
            }
            // The default picture is set first, so a recycled row loses the previous contact's
            // avatar when no other is found.
            holder.avatarView.setBackgroundResource(R.drawable.default_friend_icon);
            // Contacts with a positive id get their phone photo in mode 16, or in mode 48 with
            // textSize 16, when the avatar setting is on. Mode 32, or mode 48 with textSize 32,
            // loads an image keyed by remark, provided key and remark are non-empty. If that image
            // is not cached, it is loaded through DrawableManager, and ContactAvatarCallback
            // redraws the list when it arrives.
            if ((mode == 16 || (mode == 48 && textSize == 16)) && info.id > 0 && showAvatar) {
                Drawable drawable = ContactRepository.getContactPhoto(context.getContentResolver(), info.id);
                if (drawable != null) {
                    holder.avatarView.setBackgroundDrawable(drawable);
                }
            } else if ((mode == 32 || (mode == 48 && textSize == 32)) && !(info.key == null || "".equals(info.key) || info.remark == null || "".equals(info.remark))) {
                Drawable drawable = DrawableManager.getInstance().getDrawable(info.remark);
                if (drawable != null) {
                    holder.avatarView.setBackgroundDrawable(drawable);
                } else {
                    DrawableManager.getInstance().loadDrawable(null, info.remark, new ContactAvatarCallback(this));
                }
            }
        }
        // The long-press menu is given the handler, so it is attached only when a handler exists,
        // in mode 32 or with textSize 32.
        if ((mode == 32 || textSize == 32) && handler != null) {
            holder.leftLayout.setOnLongClickListener(new ContactLongClickListener(this, info));
        }
        // A new listener on each bind ties the row to the contact it shows now.
        holder.leftLayout.setOnClickListener(new ContactClickListener(this, info));
        return convertView;
    }
}
