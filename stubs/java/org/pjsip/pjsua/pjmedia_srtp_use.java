// Stand-in for pjsip's Java binding: SRTP use.
package org.pjsip.pjsua;

public enum pjmedia_srtp_use {
	PJMEDIA_SRTP_DISABLED
}
