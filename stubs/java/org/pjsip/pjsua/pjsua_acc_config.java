// Stand-in for pjsip's Java binding: an account's settings.
package org.pjsip.pjsua;

public class pjsua_acc_config {
	pj_str_t id;
	pj_str_t reg_uri;
	long reg_timeout;
	long ka_interval;
	pjmedia_srtp_use use_srtp;
	long proxy_cnt;
	int transport_id;
	int register_on_acc_add;
	long cred_count;
	pjsip_cred_info cred_info = new pjsip_cred_info();

	public void setId(pj_str_t value) {
		id = value;
	}

	public void setReg_uri(pj_str_t value) {
		reg_uri = value;
	}

	public void setReg_timeout(long value) {
		reg_timeout = value;
	}

	public void setKa_interval(long value) {
		ka_interval = value;
	}

	public void setUse_srtp(pjmedia_srtp_use value) {
		use_srtp = value;
	}

	public void setProxy_cnt(long value) {
		proxy_cnt = value;
	}

	public void setTransport_id(int value) {
		transport_id = value;
	}

	public void setRegister_on_acc_add(int value) {
		register_on_acc_add = value;
	}

	public void setCred_count(long value) {
		cred_count = value;
	}

	public pjsip_cred_info getCred_info() {
		return cred_info;
	}
}
