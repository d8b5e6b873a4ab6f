/*
 * Stand-in for the YouTube player library, which no registry serves: just the members the app
 * calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING, UNKNOWN_ERROR;

	/** A missing player can be installed by the user; other errors can't be mended. */
	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	/** A dialog that tells the user what went wrong. */
	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage(this == SERVICE_MISSING ? "The YouTube app is needed to play this video." : "The video can't be played.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
