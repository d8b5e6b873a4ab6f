/*
 * Stand-in for the YouTube player library, which no registry serves: just the members the app
 * calls. The intent names the video app, which nothing on the machines of this project resolves.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

	static final String EXTRA_RESULT = "initialization_result";

	private YouTubeStandalonePlayer() {
	}

	/** The intent that plays the video in the video app. */
	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
		return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START")
				.setPackage("com.google.android.youtube")
				.putExtra("developer_key", developerKey)
				.putExtra("video_id", videoId);
	}

	/** The result that the player returned; UNKNOWN_ERROR where it returned none. */
	public static YouTubeInitializationResult getReturnedInitializationResult(Intent data) {
		String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
		return result == null ? YouTubeInitializationResult.UNKNOWN_ERROR : YouTubeInitializationResult.valueOf(result);
	}
}
