// Stand-in for pjsip's Java binding: the media states of a call.
package org.pjsip.pjsua;

public enum pjsua_call_media_status {
	PJSUA_CALL_MEDIA_NONE, PJSUA_CALL_MEDIA_ACTIVE, PJSUA_CALL_MEDIA_REMOTE_HOLD
}
