package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A section's list of the items of its feed. Subclasses set their adapter on mList in
 * showAdapter, and take the feed in feedLoaded; their adapters show mFirstCell as the header row.
 */
public abstract class SectionFeedFragment extends SimpleNavbarFragment implements IDataManager.FeedListener {

	protected AbsListView mList;

	public SectionFeedFragment() {
	}

	public SectionFeedFragment(String sectionId) {
		super(sectionId, -1);
	}

	protected PullToRefreshLayout.AbsListViewType getListType() {
		return PullToRefreshLayout.AbsListViewType.LISTVIEW;
	}

	/** The list's header view; none where the adapter shows mFirstCell as its header row. */
	protected View getUnderNavbarRef() {
		return null;
	}

	protected abstract void showAdapter();

	/** The feed's entries under the key; none for a feed that could not be read. */
	protected static JSONArray entries(JSONObject feed, String key) {
		JSONArray entries = feed == null ? null : feed.optJSONArray(key);
		return entries == null ? new JSONArray() : entries;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.fg_pulltorefresh_list, getContentView(), true);
		PullToRefreshLayout pullLayout = (PullToRefreshLayout) v.findViewById(R.id.swipelayout);
		mList = pullLayout.initUI(getActivity(), null, getListType(), 0, mUnderNavbar, getUnderNavbarRef(),
				Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId), mSectionId, this);
		pullLayout.setNoRefresh(true);
		pullLayout.setNoMore(true);
		showAdapter();
		DataManager.instance().loadSectionFeed(mSectionId, this);
		return v;
	}
}
