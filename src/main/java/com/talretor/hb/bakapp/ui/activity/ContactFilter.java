/*
 * Filters the adapter's contacts by a typed query and hands the result back to the adapter and its
 * activity. performFiltering matches each contact against a saved copy of the list, and Filter
 * then runs publishResults on the UI thread. publishResults puts that result into the adapter's
 * items, tells the activity, then redraws or invalidates the list.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.widget.Filter;

import com.talretor.hb.bakapp.util.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Filter class implementation
 *
 */
final class ContactFilter extends Filter {

    /*
     * Cached items
     */
    private ArrayList<ContactInfo> cachedItems = null;

    private final ContactListAdapter adapter;

    /**
     * Constructor.
     * @param adapter {@link ContactListAdapter}
     */
    ContactFilter(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        // The copy is taken once, on the first filter call, and every later query runs against it,
        // so clearing the query brings back that first list.
        if (this.cachedItems == null) {
            this.cachedItems = new ArrayList<ContactInfo>(this.adapter.items);
        }

        if (constraint == null || constraint.length() == 0) {
            ArrayList<ContactInfo> source = this.cachedItems;
            filterResults.values = source;
            filterResults.count = source.size();
        } else {

            // Lower-cased once here for the name test; numbers and phones are compared against it
            // as they are written.
            String prefixString = constraint.toString().toLowerCase();

            ArrayList<ContactInfo> unfilteredValues = this.cachedItems;
            int count = unfilteredValues.size();
            ArrayList<ContactInfo> newValues = new ArrayList<ContactInfo>(count);
            // Null entries are skipped. A contact matches when the query is inside its lower-cased
            // name, inside the text form of its numbers array, or inside any one of its phones.
            for (ContactInfo value : unfilteredValues) {
                if (value != null) {
                    // Names are lower-cased before matching against the lower-cased query, so "Anna"
                    // matches "an".
                    boolean match = (value.name != null && value.name.toLowerCase().contains(prefixString)) ||
                            (value.numbers != null && Arrays.toString(value.numbers).contains(prefixString));

                    if (!match) {
                        for (String phone : value.phones) {
                            if (phone.contains(prefixString)) {
                                match = true;
                                break;
                            }
                        }
                    }

                    if (match) {
                        newValues.add(value);
                    }
                }
            }

            filterResults.values = newValues;
            filterResults.count = newValues.size();
        }

        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {

        ArrayList<ContactInfo> filtered = (ArrayList<ContactInfo>)results.values;
        if (filtered != null) {
            // items is assigned directly here rather than through setItems, and the activity gets
            // the same filtered list.
            this.adapter.items = filtered;
            this.adapter.activity.onContactsFiltered(this.adapter.items);
        }

        // An empty result invalidates the list instead of only refreshing it.
        if (results.count > 0) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
