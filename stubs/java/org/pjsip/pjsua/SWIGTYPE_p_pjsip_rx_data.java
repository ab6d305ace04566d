// Stand-in for pjsip's Java binding: the received message handed to Callback.on_incoming_call (opaque).
package org.pjsip.pjsua;

public class SWIGTYPE_p_pjsip_rx_data {
}
