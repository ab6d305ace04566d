/*
 * Rebuilds HandCardInfo by reading name then number, matching writeToParcel, and gives typed
 * arrays of i null slots.
 */
package com.talretor.hb.bakapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HandCardInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return (new HandCardInfo(p.readString(), p.readString()));
    }

    @Override
    public final Object[] newArray(int i) {
        return (new HandCardInfo[i]);
    }
}
