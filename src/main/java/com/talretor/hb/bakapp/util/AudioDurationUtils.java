package com.talretor.hb.bakapp.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records voice messages (AMR from the microphone), reports the amplitude while recording, and
 * measures the length of a voice file.
 */
public final class AudioDurationUtils {
	private static final long AMPLITUDE_INTERVAL = 200L;

	private static AudioDurationUtils instance;

	private final List<AmplitudeListener> amplitudeListeners = new ArrayList<AmplitudeListener>();
	private final List<RecordListener> recordListeners = new ArrayList<RecordListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder recorder;
	private File recordFile;

	private final Runnable amplitudeTask = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				int amplitude = recorder.getMaxAmplitude();
				for (AmplitudeListener listener : new ArrayList<AmplitudeListener>(amplitudeListeners)) {
					listener.onAmplitudeChanged(amplitude);
				}
				handler.postDelayed(this, AMPLITUDE_INTERVAL);
			}
		}
	};

	private AudioDurationUtils() {
	}

	public static synchronized AudioDurationUtils getInstance() {
		if (instance == null) {
			instance = new AudioDurationUtils();
		}
		return instance;
	}

	public void addAmplitudeListener(AmplitudeListener listener) {
		amplitudeListeners.add(listener);
	}

	public void removeAmplitudeListener(AmplitudeListener listener) {
		amplitudeListeners.remove(listener);
	}

	public void addRecordListener(RecordListener listener) {
		recordListeners.add(listener);
	}

	public void removeRecordListener(RecordListener listener) {
		recordListeners.remove(listener);
	}

	public boolean isRecording() {
		return recorder != null;
	}

	public void startRecording(File file) {
		if (recorder != null) {
			return;
		}
		recordFile = file;
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			handler.post(amplitudeTask);
		} catch (Exception e) {
			LogUtil.error("record failed: " + e);
			recorder.release();
			recorder = null;
			for (RecordListener listener : new ArrayList<RecordListener>(recordListeners)) {
				listener.onRecordFailed();
			}
		}
	}

	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		MediaRecorder stopped = recorder;
		recorder = null;
		handler.removeCallbacks(amplitudeTask);
		boolean ok = true;
		try {
			stopped.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded
			ok = false;
		}
		stopped.release();
		for (RecordListener listener : new ArrayList<RecordListener>(recordListeners)) {
			if (ok && recordFile.length() > 0) {
				listener.onRecordFinished(recordFile);
			} else {
				listener.onRecordFailed();
			}
		}
	}

	/** The length of an audio file in milliseconds, 0 when it cannot be read. */
	public static int getDuration(File file) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.prepare();
			return player.getDuration();
		} catch (Exception e) {
			return 0;
		} finally {
			player.release();
		}
	}
}
