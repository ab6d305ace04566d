// Stand-in for pjsip's Java binding: pjsip's string.
package org.pjsip.pjsua;

public class pj_str_t {
	private final String ptr;

	public pj_str_t(String ptr) {
		this.ptr = ptr;
	}

	public String getPtr() {
		return ptr;
	}

	@Override
	public String toString() {
		return ptr;
	}
}
