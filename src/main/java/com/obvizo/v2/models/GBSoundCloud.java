/*
 * Reads a track's fields from one JSON entry, once, in the constructor, and hands them out
 * unchanged through getters. A missing title or author becomes an empty string and a missing
 * number becomes 0, while a missing artwork or stream URL stays null.
 */
package com.obvizo.v2.models;

import org.json.JSONObject;

/** A SoundCloud track of a feed. */
public class GBSoundCloud {

	private final String mTitle;
	private final String mAuthor;
	private final int mDuration;
	private final int mPlaybacks;
	private final int mLikes;
	private final String mArtwork;
	private final String mStreamUrl;

	public GBSoundCloud(JSONObject entry) {
		mTitle = entry.optString("title");
		mAuthor = entry.optString("author");
		mDuration = entry.optInt("duration");
		mPlaybacks = entry.optInt("playbacks");
		mLikes = entry.optInt("likes");
		mArtwork = entry.optString("artwork", null);
		mStreamUrl = entry.optString("stream", null);
	}

	public String getTitle() {
		return mTitle;
	}

	public String getAuthor() {
		return mAuthor;
	}

	/** In seconds. */
	public int getDuration() {
		return mDuration;
	}

	public int getPlaybacks() {
		return mPlaybacks;
	}

	public int getLikes() {
		return mLikes;
	}

	public String getArtwork() {
		return mArtwork;
	}

	public String getStreamUrl() {
		return mStreamUrl;
	}
}
