package com.obvizo.v2.utils;

import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

/**
 * Texts for the pages and the app's one MediaPlayer, through which every stream plays.
 */
public class Utils {
	private static final String TAG = Utils.class.getSimpleName();

	/** Told when the player starts preparing, starts playing or stops. */
	public interface PlayerListener {
		void onPlayerStateChanged();
	}

	private static MediaPlayer sMediaPlayer;
	private static String sStreamUrl;
	private static boolean sPreparing;
	private static PlayerListener sListener;

	/** 75 gives "1:15", 3675 gives "1:01:15". */
	public static String secondsToTimer(int seconds) {
		int hours = seconds / 3600, minutes = seconds / 60 % 60, secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%d:%02d", minutes, secs);
	}

	public static String fontCss(String name, int size, int color, String align) {
		return String.format(Locale.US, "font-family:'%s'; font-size:%dpx; color:%s; text-align:%s;",
				name, size, UiUtils.colorForCss(color), align);
	}

	/** The @font-face rule of a font file; empty where the name or the file is missing. */
	public static String fontFaceCss(String name, String path) {
		if (name == null || path == null) {
			return "";
		}
		return String.format("@font-face { font-family:'%s'; src:url('file://%s'); }", name, path);
	}

	public static boolean hasHoneycomb_API11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Stops what is playing or preparing, and plays the url; the listener hears each change. */
	public static void playStream(String url, PlayerListener listener) {
		stopMediaPlayer();
		sListener = listener;
		sStreamUrl = url;
		sPreparing = true;
		final MediaPlayer player = new MediaPlayer();
		sMediaPlayer = player;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				sPreparing = false;
				mp.start();
				notifyListener();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp == sMediaPlayer) {
					stopMediaPlayer();
				}
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			GBLog.w(TAG, "Unplayable stream " + url + ": " + e);
			stopMediaPlayer();
			return;
		}
		notifyListener();
	}

	/** The url playing or preparing, null when nothing plays. */
	public static String getStreamUrl() {
		return sStreamUrl;
	}

	public static boolean isPreparing() {
		return sPreparing;
	}

	public static void stopMediaPlayer() {
		if (sMediaPlayer == null) {
			return;
		}
		MediaPlayer player = sMediaPlayer;
		sMediaPlayer = null;
		sStreamUrl = null;
		sPreparing = false;
		player.release();
		notifyListener();
	}

	private static void notifyListener() {
		if (sListener != null) {
			sListener.onPlayerStateChanged();
		}
	}
}
