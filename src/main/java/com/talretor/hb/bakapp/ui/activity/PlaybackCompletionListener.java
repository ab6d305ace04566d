/*
 * When a voice clip finishes, logs the player's duration and resets the icon of the playing
 * message for that clip's path.
 */
package com.talretor.hb.bakapp.ui.activity;

import android.media.MediaPlayer;

import com.talretor.hb.bakapp.util.AppLog;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatActivity activity;
    final String path;
    PlaybackCompletionListener(ChatActivity activity, String path) { this.activity = activity; this.path = path; }
				
			public final void onCompletion(MediaPlayer player) {
								// Reads the activity's shared player rather than the player passed
								// in.
								AppLog.log("播放完毕"+activity.mediaPlayer.getDuration());
				ChatActivity.resetTalkbackIcon(activity.playingImage, path);
				
			}
}
