/*
 * Like the classic event list, but in an ExpandableListView grouped by day. feedLoaded appends
 * GBEvent objects built from the feed's items, then asks the adapter to rebuild its day groups
 * before redrawing.
 */
package com.obvizo.v2.fragments.events;

import android.widget.ExpandableListView;

import com.obvizo.v2.adapters.EventsListExpandableAdapter;
import com.obvizo.v2.fragments.SectionFeedFragment;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.views.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The section's events grouped by day in an expandable list. */
public class EventListExpandable extends SectionFeedFragment {

	private final List<GBEvent> mListItems = new ArrayList<GBEvent>();
	private EventsListExpandableAdapter mAdapter;

	public EventListExpandable() {
	}

	public EventListExpandable(String sectionId) {
		super(sectionId);
	}

	public List<GBEvent> getmListItems() {
		return mListItems;
	}

	/**
	 * Overridden so that the pull-to-refresh layout builds an ExpandableListView, which the cast
	 * in showAdapter relies on.
	 */
	@Override
	protected PullToRefreshLayout.AbsListViewType getListType() {
		return PullToRefreshLayout.AbsListViewType.EXPANDABLELISTVIEW;
	}

	@Override
	protected void showAdapter() {
		mAdapter = new EventsListExpandableAdapter(this, getActivity(), mSectionId);
		((ExpandableListView) mList).setAdapter(mAdapter);
	}

	@Override
	public void feedLoaded(JSONObject feed) {
		JSONArray entries = entries(feed, "items");
		for (int i = 0; i < entries.length(); i++) {
			mListItems.add(new GBEvent(entries.optJSONObject(i)));
		}
		// Must come before notifyDataSetChanged so that the groups include the events just added.
		mAdapter.refreshDateGroups();
		mAdapter.notifyDataSetChanged();
	}
}
