// Stand-in for pjsip's Java binding: media settings.
package org.pjsip.pjsua;

public class pjsua_media_config {
	long channel_count;
	int has_ioqueue;
	int no_vad;

	public void setChannel_count(long value) {
		channel_count = value;
	}

	public void setHas_ioqueue(int value) {
		has_ioqueue = value;
	}

	public void setNo_vad(int value) {
		no_vad = value;
	}
}
