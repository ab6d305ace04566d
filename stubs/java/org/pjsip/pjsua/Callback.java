// Stand-in for pjsip's Java binding: the events pjsua reports; the app overrides the ones it needs.
package org.pjsip.pjsua;

public class Callback {
	public void on_call_media_state(int call_id) {
	}

	public void on_call_state(int call_id, pjsip_event e) {
	}

	public void on_incoming_call(int acc_id, int call_id, SWIGTYPE_p_pjsip_rx_data rdata) {
	}

	public void on_reg_state(int acc_id, int code) {
	}

	public void on_teardown_audio() {
	}

	public int on_setup_audio(int before_init) {
		return 0;
	}

	public int on_set_micro_source() {
		return 0;
	}
}
