// Stand-in for pjsip's Java binding: transport settings.
package org.pjsip.pjsua;

public class pjsua_transport_config {
	pj_str_t bound_addr;
	long port;

	public void setBound_addr(pj_str_t value) {
		bound_addr = value;
	}

	public void setPort(long value) {
		port = value;
	}
}
