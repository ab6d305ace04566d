/*
 * Text record whose private constructor sets status 1001 and a ChatUtils tag. The one-argument
 * form is kind 1004 with only text; the two-argument form is kind 1005 with content and text.
 */
package com.talretor.hb.bakapp.bean;

import com.talretor.hb.bakapp.util.ChatUtils;

import java.io.Serializable;

public final class TextCard extends BaseRecord implements Serializable {
    private String text;
    private TextCard(int kind) {
        this.kind = kind;
        this.status = 1001;
        this.tag = ChatUtils.createTag();
    }

    /**
     * content stays null here, so getContent and getPhone both return null for these items.
     */
    public TextCard(String text) {
        this(1004);
        this.text = text;
    }

    public TextCard(String content, String detail) {
        this(1005);
        this.content = content;
        this.text = detail;
    }

    @Override
    public final String getContent() {
        return content;
    }

    public final String getText() {
        return text;
    }

    /** The sender of a received text (the content). */
    public final String getPhone() {
        return content;
    }
}
