// Stand-in for pjsip's Java binding: the event handed to Callback.on_call_state (opaque).
package org.pjsip.pjsua;

public class pjsip_event {
}
