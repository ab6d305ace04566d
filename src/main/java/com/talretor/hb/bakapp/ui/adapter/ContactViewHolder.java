/*
 * Keeps the seven views of one contact row so getView finds them only once per inflated row; the
 * constructor starts every field at null, and getView sets each one before storing the holder as
 * the row's tag.
 */
package com.talretor.hb.bakapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {
    public ImageView avatarView;
    public View bottomLine;
    public LinearLayout leftLayout;
    public TextView nameView;
    public TextView phoneView;
    public TextView titleView;
    public LinearLayout titlePart;

    ContactViewHolder() {
        avatarView = null;
        nameView = null;
        phoneView = null;
        leftLayout = null;
        titleView = null;
        titlePart = null;
        bottomLine = null;
    }
}
