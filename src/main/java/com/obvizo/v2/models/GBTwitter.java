/*
 * Copies a tweet's fields out of one JSON entry in the constructor, and the object is fixed after
 * that. An absent name, handle, text or date reads as an empty string, while an absent avatar or
 * photo stays null. The date is kept as its raw text and is not parsed.
 */
package com.obvizo.v2.models;

import org.json.JSONObject;

/** A tweet of a feed: its author's name, handle and avatar, its text, date and photo. */
public class GBTwitter {

	private final String mName;
	private final String mHandle;
	private final String mText;
	private final String mDate;
	private final String mAvatar;
	private final String mPhoto;

	public GBTwitter(JSONObject entry) {
		mName = entry.optString("name");
		mHandle = entry.optString("handle");
		mText = entry.optString("text");
		mDate = entry.optString("date");
		mAvatar = entry.optString("avatar", null);
		mPhoto = entry.optString("photo", null);
	}

	public String getName() {
		return mName;
	}

	public String getHandle() {
		return mHandle;
	}

	public String getText() {
		return mText;
	}

	public String getDate() {
		return mDate;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getPhoto() {
		return mPhoto;
	}
}
