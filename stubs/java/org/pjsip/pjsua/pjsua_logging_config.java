// Stand-in for pjsip's Java binding: logging settings.
package org.pjsip.pjsua;

public class pjsua_logging_config {
	long console_level;
	long level;
	int msg_logging;

	public void setConsole_level(long value) {
		console_level = value;
	}

	public void setLevel(long value) {
		level = value;
	}

	public void setMsg_logging(int value) {
		msg_logging = value;
	}
}
