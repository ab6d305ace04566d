/*
 * Takes the result of an area lookup for one call record and stores it as the record's nickname,
 * with null stored as empty. If the row view tagged with the number plus "area" is still on
 * screen, it also shows the area there.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.widget.TextView;

import com.talretor.hb.bakapp.util.ResultCallback;

final class AreaLookupCallback implements ResultCallback {
    final CallRecordAdapter adapter;

    AreaLookupCallback(CallRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public final void onResult(int position, String result, String number) {
        String area = result != null ? result : "";
        adapter.getRecord(position).setNickname(area);
        TextView areaView = (TextView) adapter.listView.findViewWithTag(number + "area");
        if (areaView != null) {
            areaView.setText(area);
        }
    }
}
