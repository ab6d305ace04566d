/*
 * Record item built by one of two public constructors, each chaining to a private one that sets
 * kind (1005 or 1003), status 1002 and a fresh tag from ChatUtils.createTag. The same three fields
 * are read under two sets of names: getLabel, getNumber and getCount, or getPhone, getDuration and
 * getFileName, which return content, count and number.
 */
package com.talretor.hb.bakapp.bean;

import android.view.View;

import com.talretor.hb.bakapp.util.ChatUtils;

import java.io.Serializable;

public final class CardItem extends BaseRecord implements Serializable{
    private String label;
    private String detail;
    private String number;
    private int count;
    private View view;
    private boolean selected = false;
    
    /**
     * Shared by both public constructors, so every instance gets status 1002 and its own tag
     * before any field is filled.
     */
    private CardItem(int kind){
        this.kind = kind;
        this.status = 1002;
        this.tag = ChatUtils.createTag();
    }

    public CardItem(String content, String label) {
        this(1005);
        this.content = content;
        this.label = label;
    }

	/**
	 * Stores label in content, not in the label field, so getLabel returns null for items built
	 * here while getPhone returns that label.
	 */
	public CardItem(String label, String detail, String number, int count) {
		this(1003);
		this.content = label;
		this.detail = detail;
		this.number = number;
		this.count = count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final View getView() {
		return view;
	}

	public final void markSelected() {
		this.selected = true;
	}

	public final String getLabel() {
		return label;
	}

	public final String getNumber() {
		return number;
	}

	public final int getCount() {
		return count;
	}

	/** The peer the voice message is from (the content). */
	public final String getPhone() {
		return content;
	}

	/** The length of the voice file in ms (the count). */
	public final int getDuration() {
		return count;
	}

	/** The local path of the voice file (the number). */
	public final String getFileName() {
		return number;
	}
}
