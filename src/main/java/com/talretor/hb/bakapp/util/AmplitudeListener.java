package com.talretor.hb.bakapp.util;

/**
 * Gets the recorder's amplitude while a voice message is being recorded.
 */
public interface AmplitudeListener {
	void onAmplitudeChanged(int amplitude);
}
