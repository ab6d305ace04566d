// Stand-in for pjsip's Java binding: the user agent's settings.
package org.pjsip.pjsua;

public class pjsua_config {
	/** pjsua keeps room for this many STUN servers */
	static final int MAX_STUN_SERVERS = 8;

	pjsua_callback cb;
	pj_str_t user_agent;
	long thread_cnt;
	pjmedia_srtp_use use_srtp;
	long nameserver_count;
	long stun_srv_cnt;
	pj_str_t[] stun_srv = new pj_str_t[MAX_STUN_SERVERS];

	public void setCb(pjsua_callback value) {
		cb = value;
	}

	public void setUser_agent(pj_str_t value) {
		user_agent = value;
	}

	public void setThread_cnt(long value) {
		thread_cnt = value;
	}

	public void setUse_srtp(pjmedia_srtp_use value) {
		use_srtp = value;
	}

	public void setNameserver_count(long value) {
		nameserver_count = value;
	}

	public void setStun_srv_cnt(long value) {
		stun_srv_cnt = value;
	}

	/** a copy of the server list, as the binding hands out */
	public pj_str_t[] getStun_srv() {
		return stun_srv.clone();
	}

	public void setStun_srv(pj_str_t[] value) {
		stun_srv = value.clone();
	}
}
