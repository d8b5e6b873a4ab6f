/*
 * Shows tweets built from the section's feed under the page infos taken from the same feed. The
 * adapter is given this fragment, and getmListTweets and getmPageInfos expose what feedLoaded
 * fills.
 */
package com.obvizo.v2.fragments.twitter;

import com.obvizo.v2.adapters.TwitterListBannerAdapter;
import com.obvizo.v2.fragments.SectionFeedFragment;
import com.obvizo.v2.models.GBPageInfos;
import com.obvizo.v2.models.GBTwitter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The section's tweets under its header row. */
public class TwitterListBanner extends SectionFeedFragment {

	private final List<GBTwitter> mListTweets = new ArrayList<GBTwitter>();
	private GBPageInfos mPageInfos;
	private TwitterListBannerAdapter mAdapter;

	public TwitterListBanner() {
	}

	public TwitterListBanner(String sectionId) {
		super(sectionId);
	}

	public List<GBTwitter> getmListTweets() {
		return mListTweets;
	}

	public GBPageInfos getmPageInfos() {
		return mPageInfos;
	}

	@Override
	protected void showAdapter() {
		mAdapter = new TwitterListBannerAdapter(this, getActivity(), mSectionId);
		mList.setAdapter(mAdapter);
	}

	@Override
	public void feedLoaded(JSONObject feed) {
		// Set before notifyDataSetChanged so the redraw sees the page infos.
		mPageInfos = GBPageInfos.fromFeed(feed);
		JSONArray entries = entries(feed, "items");
		for (int i = 0; i < entries.length(); i++) {
			// Appended to whatever the list already holds.
			mListTweets.add(new GBTwitter(entries.optJSONObject(i)));
		}
		mAdapter.notifyDataSetChanged();
	}
}
