/*
 * Turns the section's feed into GBEvent objects and shows them in a plain ListView. The adapter is
 * given this fragment, and getmListItems exposes the list that feedLoaded fills.
 */
package com.obvizo.v2.fragments.events;

import android.widget.ListView;

import com.obvizo.v2.adapters.EventsListClassicAdapter;
import com.obvizo.v2.fragments.SectionFeedFragment;
import com.obvizo.v2.models.GBEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The section's events in a list, a day band where a new day starts. */
public class EventListClassic extends SectionFeedFragment {

	/**
	 * Never reassigned, so the adapter and feedLoaded work on the same list.
	 */
	private final List<GBEvent> mListItems = new ArrayList<GBEvent>();
	private EventsListClassicAdapter mAdapter;

	public EventListClassic() {
	}

	public EventListClassic(String sectionId) {
		super(sectionId);
	}

	public List<GBEvent> getmListItems() {
		return mListItems;
	}

	@Override
	protected void showAdapter() {
		// The cast below holds because the inherited getListType asks for a ListView.
		mAdapter = new EventsListClassicAdapter(this, getActivity(), mSectionId);
		((ListView) mList).setAdapter(mAdapter);
	}

	@Override
	public void feedLoaded(JSONObject feed) {
		JSONArray entries = entries(feed, "items");
		for (int i = 0; i < entries.length(); i++) {
			mListItems.add(new GBEvent(entries.optJSONObject(i)));
		}
		// Items are appended to what the list already holds, then the adapter redraws.
		mAdapter.notifyDataSetChanged();
	}
}
