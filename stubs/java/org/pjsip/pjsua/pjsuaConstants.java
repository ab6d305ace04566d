// Stand-in for pjsip's Java binding (pjsua, SWIG style): constants the app reads.
package org.pjsip.pjsua;

public interface pjsuaConstants {
	int PJ_SUCCESS = 0;
	int PJ_TRUE = 1;
	int PJ_FALSE = 0;
	/** pjsua error: invalid argument or state */
	int PJ_EINVAL = 70004;
	/** the callback table that routes pjsip events to the object given to pjsua.setCallbackObject */
	pjsua_callback WRAPPER_CALLBACK_STRUCT = new pjsua_callback();
}
