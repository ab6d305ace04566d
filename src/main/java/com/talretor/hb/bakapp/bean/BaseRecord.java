/*
 * Serializable base holding content, tag, kind and status, which each subclass sets in its own
 * constructors.
 */
package com.talretor.hb.bakapp.bean;

import java.io.Serializable;

public class BaseRecord implements Serializable{
    protected String content;
    protected String tag;
    protected int kind;
    protected int status;
    
    public String getContent() {
        return content;
    }
}
