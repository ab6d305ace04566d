package com.talretor.hb.bakapp.util;

/**
 * Receives an area lookup on the main thread: the caller's tag (a list position), the area text
 * ("" when unknown) and the number that was looked up.
 */
public interface ResultCallback {
	void onResult(int tag, String area, String number);
}
