/*
 * Delivers the result of an asynchronous area lookup to the matching row of the adapter's list,
 * showing a null result as empty text.
 */
package com.talretor.hb.bakapp.util;

import android.widget.TextView;

final class AreaNameCallback implements ResultCallback{

    final ContactAdapter adapter;

    AreaNameCallback(ContactAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onResult(int resultCode, String phoneAttr, String phone){
        if (phoneAttr == null) {
            phoneAttr= "";
        }
        // Rows are found by the tag ContactAdapter sets on a cache miss. If no row on screen still
        // has that tag, this gives null and the result is dropped.
        TextView area = ((TextView) adapter.listView.findViewWithTag(phone + "area"));
        if(area !=null){
            area.setText(phoneAttr);
        }
    }
}
