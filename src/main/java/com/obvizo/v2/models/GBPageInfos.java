package com.obvizo.v2.models;

import org.json.JSONObject;

/** The infos of the account whose feed a section shows: its name, avatar and counts. */
public class GBPageInfos {

	private final String mName;
	private final String mAvatar;
	private final int mTracks;
	private final int mFollowers;

	public GBPageInfos(JSONObject entry) {
		mName = entry.optString("name");
		mAvatar = entry.optString("avatar", null);
		mTracks = entry.optInt("tracks");
		mFollowers = entry.optInt("followers");
	}

	/** The feed's page infos, or null where it has none. */
	public static GBPageInfos fromFeed(JSONObject feed) {
		JSONObject infos = feed == null ? null : feed.optJSONObject("pageinfos");
		return infos == null ? null : new GBPageInfos(infos);
	}

	public String getName() {
		return mName;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public int getTracks() {
		return mTracks;
	}

	public int getFollowers() {
		return mFollowers;
	}
}
