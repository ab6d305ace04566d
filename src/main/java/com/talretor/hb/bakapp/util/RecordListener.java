package com.talretor.hb.bakapp.util;

import java.io.File;

/**
 * Gets the end of a voice recording: the recorded file, or a failure.
 */
public interface RecordListener {
	void onRecordFinished(File file);

	void onRecordFailed();
}
