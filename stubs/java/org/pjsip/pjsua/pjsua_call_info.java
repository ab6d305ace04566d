// Stand-in for pjsip's Java binding: what pjsua.call_get_info reports of a call.
package org.pjsip.pjsua;

public class pjsua_call_info {
	pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
	int last_status_code;
	pj_str_t remote_info = new pj_str_t("");
	pjsua_call_media_status media_status = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
	int conf_slot = -1;

	public pjsip_inv_state getState() {
		return state;
	}

	public int getLast_status_code() {
		return last_status_code;
	}

	public pj_str_t getRemote_info() {
		return remote_info;
	}

	public pjsua_call_media_status getMedia_status() {
		return media_status;
	}

	public int getConf_slot() {
		return conf_slot;
	}
}
