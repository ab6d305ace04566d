/*
 * Callback interface through which a single String result is handed to its implementer.
 */
package com.talretor.hb.bakapp.ui.view;

public interface StringCallback {
	public void onResult(String result);
}
