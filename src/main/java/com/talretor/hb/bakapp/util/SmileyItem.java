/*
 * Pairs one smiley text with its drawable resource id; SmileyManager builds these in the same
 * order as its text and icon arrays.
 */
package com.talretor.hb.bakapp.util;

/**
 * 表情内容对象
 */
public final class SmileyItem {

	private int iconRes;

	private String text;

	final SmileyManager manager;

	public SmileyItem(SmileyManager manager) {
		super();
		this.manager = manager;
	}


	public final String getText() {
		return text;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getIconRes() {
		return iconRes;
	}

}
