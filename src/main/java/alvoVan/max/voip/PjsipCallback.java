/*
 * Routes pjsua library callbacks into VoipService. Call state changes and incoming calls both go
 * to evtCallChanged with the call id, so one handler sees every call transition. Media and
 * registration events go to their own handlers, and audio setup is accepted or refused through the
 * return code.
 */
package alvoVan.max.voip;

import org.pjsip.pjsua.Callback;
import org.pjsip.pjsua.SWIGTYPE_p_pjsip_rx_data;
import org.pjsip.pjsua.pjsip_event;

final class PjsipCallback extends Callback {
    final VoipService voipService;
    PjsipCallback(VoipService voipService) {
        this.voipService = voipService;
    }

    @Override
    public final void on_call_media_state(final int call_id) {
        this.voipService.evtOnCallMediaState(call_id);
    }

    @Override
    public final void on_call_state(final int call_id, final pjsip_event e) {
        this.voipService.evtCallChanged(call_id);
    }

    @Override
    public final void on_incoming_call(final int acc_id, final int call_id, final SWIGTYPE_p_pjsip_rx_data rdata) {
        this.voipService.evtCallChanged(call_id);
    }

    /**
     * Regsitration state has changed, notify UI
     */
    @Override
    public final void on_reg_state(final int accId, final int code) {
        this.voipService.evtRegStateChanged(code);
    }

    @Override
    public final void on_teardown_audio() {
    }

    @Override
    public final int on_setup_audio(final int before_init) {
        // Only the value 8000 is accepted and returns 0; any other value returns -1.
        if ((before_init != 8000)) {
            return -1;//错误
        } else {
            return 0;//正确
        }
    }

    @Override
    public final int on_set_micro_source() {
        return 0;
    }
}
