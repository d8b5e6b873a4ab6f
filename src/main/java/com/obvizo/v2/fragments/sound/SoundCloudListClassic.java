/*
 * Shows SoundCloud tracks built from the section's feed and plays them through Utils' media
 * player. feedLoaded stores the feed's page infos and appends tracks. The click handler maps a
 * list position back to a track, and onPlayerStateChanged redraws the list when playback changes.
 */
package com.obvizo.v2.fragments.sound;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.adapters.SoundCloudListClassicAdapter;
import com.obvizo.v2.fragments.SectionFeedFragment;
import com.obvizo.v2.models.GBPageInfos;
import com.obvizo.v2.models.GBSoundCloud;
import com.obvizo.v2.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The section's SoundCloud tracks under the account's infos. Tapping a track plays it through the
 * app's player, tapping the playing one stops it.
 */
public class SoundCloudListClassic extends SectionFeedFragment implements Utils.PlayerListener {

	private final List<GBSoundCloud> mListItems = new ArrayList<GBSoundCloud>();
	private GBPageInfos mPageInfos;
	private SoundCloudListClassicAdapter mAdapter;

	public SoundCloudListClassic() {
	}

	public SoundCloudListClassic(String sectionId) {
		super(sectionId);
	}

	public List<GBSoundCloud> getmListItems() {
		return mListItems;
	}

	public GBPageInfos getmPageInfos() {
		return mPageInfos;
	}

	@Override
	protected void showAdapter() {
		mAdapter = new SoundCloudListClassicAdapter(this, getActivity(), mSectionId);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on rows of any view type other than 2 are ignored.
				if (mAdapter.getItemViewType(position) != 2) {
					return;
				}
				// Subtracts the leading rows: the header row, plus one more when mPageInfos is
				// set. With page infos, position 2 maps to track 0; without them, position 1 does.
				GBSoundCloud track = mListItems.get(position - (mPageInfos == null ? 1 : 2));
				// Compared with the stream Utils reports as current, so a tap on the playing track
				// stops it and a tap on any other track starts that one.
				if (track.getStreamUrl().equals(Utils.getStreamUrl())) {
					Utils.stopMediaPlayer();
				} else {
					Utils.playStream(track.getStreamUrl(), SoundCloudListClassic.this);
				}
			}
		});
	}

	@Override
	public void onPlayerStateChanged() {
		// Called back by Utils after play or stop, so the rows can redraw their playing state.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void feedLoaded(JSONObject feed) {
		// Set before the adapter is notified, so the click offset and the adapter see the same
		// page infos.
		mPageInfos = GBPageInfos.fromFeed(feed);
		JSONArray entries = entries(feed, "items");
		for (int i = 0; i < entries.length(); i++) {
			mListItems.add(new GBSoundCloud(entries.optJSONObject(i)));
		}
		mAdapter.notifyDataSetChanged();
	}
}
