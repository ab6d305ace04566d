// Stand-in for pjsip's Java binding: SIP transport types.
package org.pjsip.pjsua;

public enum pjsip_transport_type_e {
	PJSIP_TRANSPORT_UDP
}
