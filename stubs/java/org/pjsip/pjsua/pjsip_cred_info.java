// Stand-in for pjsip's Java binding: an account's credentials.
package org.pjsip.pjsua;

public class pjsip_cred_info {
	pj_str_t realm;
	pj_str_t username;
	pj_str_t data;
	int data_type;

	public void setRealm(pj_str_t value) {
		realm = value;
	}

	public void setUsername(pj_str_t value) {
		username = value;
	}

	public void setData(pj_str_t value) {
		data = value;
	}

	public void setData_type(int value) {
		data_type = value;
	}
}
