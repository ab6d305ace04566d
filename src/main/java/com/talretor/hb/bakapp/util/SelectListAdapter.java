/*
 * Adapter that shows a list dialog's strings as rows inflated from one layout, reusing recycled
 * rows through a ViewHolder kept in each row's tag. The strings are copied into a list once at
 * construction, and the right-hand icon is only touched when showSelected is true.
 */
package com.talretor.hb.bakapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talretor.hb.bakapp.R;

import java.util.ArrayList;

/**
 * list dialog data adapter class.
 *
 */
final class SelectListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;
    private boolean showSelected;
    private int selectedIndex;
    private ViewHolder holder;

    public SelectListAdapter(Context context, String[] items) {
        this.context = context;
        //not to show that to select circles to the right.
        this.showSelected = false;
        this.selectedIndex = 0;
        // The list is created up front so an empty array gives an empty list.
        this.items = new ArrayList<String>();
        // items must not be null, since its length is read; an empty array gives an adapter with
        // zero rows.
        for (int i = 0; i < items.length; i++) {
            this.items.add(items[i]);
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int id) {
        // The row id is simply its position.
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView != null) {
                // A recycled row already carries its holder, so the findViewById lookups are not
                // repeated.
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.dialog_list_item, null);
                holder = new ViewHolder(this);
                holder.title = ((TextView) convertView.findViewById(R.id.item_title));
                holder.selectIcon = ((ImageView) convertView.findViewById(R.id.item_select));
                convertView.setTag(holder);
            }
            holder.title.setText(items.get(position));
            if (showSelected) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                // The row at selectedIndex, which starts at 0, gets one drawable and every other
                // row the other.
                if (position == selectedIndex) {
                    holder.selectIcon.setImageResource(R.drawable.sms_del_sel);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.sms_selected);
                }
            }
        } catch (Exception ex) {
            // Any failure is printed and convertView returned as it stands, which is null if
            // inflation failed.
            ex.printStackTrace();
        }
        return convertView;
    }
}
