/*
 * Mutable path, size and offset, all public and set directly.
 */
package com.talretor.hb.bakapp.bean;

public final class TransferInfo {
    public String path;
    public long size;
    public long offset;
}
