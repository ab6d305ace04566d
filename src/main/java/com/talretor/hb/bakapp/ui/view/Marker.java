/*
 * Empty marker interface with no members, so it only tags the types that implement it.
 */
package com.talretor.hb.bakapp.ui.view;

public  interface Marker {
}
