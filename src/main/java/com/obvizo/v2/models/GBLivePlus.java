package com.obvizo.v2.models;

import org.json.JSONObject;

/** An item of a live section: its stream, its duration and its picture. */
public class GBLivePlus {

	private final int mDuration;
	private final String mSongImage;
	private final String mStreamUrl;

	public GBLivePlus(JSONObject entry) {
		mDuration = entry.optInt("duration");
		mSongImage = entry.optString("image", null);
		mStreamUrl = entry.optString("stream", null);
	}

	/** In seconds. */
	public int getDuration() {
		return mDuration;
	}

	public String getSongImage() {
		return mSongImage;
	}

	public String getStreamUrl() {
		return mStreamUrl;
	}
}
