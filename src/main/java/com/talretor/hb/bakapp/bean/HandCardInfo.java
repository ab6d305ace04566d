/*
 * Holds a name and number pair that moves between components as a Parcelable; writeToParcel writes
 * name then number, and HandCardInfoCreator reads them back in that same order.
 */
package com.talretor.hb.bakapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子名片数据.
 */
public class HandCardInfo implements Parcelable {
	
	String name;
	String number;
	
	public HandCardInfo() {
	}
	
	public HandCardInfo(String name, String number){
		this.name = name;
		this.number = number;
	}

	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getNumber() {
		return number;
	}
	public final void setNumber(String number) {
		this.number = number;
	}

    public static final Parcelable.Creator<HandCardInfo> CREATOR = new HandCardInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reading is positional, so the write order here must match the read order in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(number);
	}
}
