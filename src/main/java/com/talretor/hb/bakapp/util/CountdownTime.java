/*
 * Mutable holder of zero-padded two-digit minute and second strings, starting at "00", that all
 * countdown messages share.
 */
package com.talretor.hb.bakapp.util;

public final class CountdownTime {
	 public String minutes;
	 public String seconds;
	final CountdownManager owner;

	
	 public CountdownTime(final CountdownManager o) {
		this.owner=o;
		this.minutes = "00";
		this.seconds = "00";
	}
}
