package com.obvizo.v2.fragments.liveplus;

import android.view.View;

import com.obvizo.v2.adapters.LiveplusNewClassicInfosCellAdapter;
import com.obvizo.v2.fragments.SectionFeedFragment;
import com.obvizo.v2.models.GBLivePlus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The live section: a player cell for each item of its feed. */
public class LivePlusNewClassic extends SectionFeedFragment {

	private final List<GBLivePlus> mListItems = new ArrayList<GBLivePlus>();
	private LiveplusNewClassicInfosCellAdapter mAdapter;

	public LivePlusNewClassic() {
	}

	public LivePlusNewClassic(String sectionId) {
		super(sectionId);
	}

	/** The list's header row, keeping the first cell out from under the navbar. */
	@Override
	protected View getUnderNavbarRef() {
		return mFirstCell;
	}

	@Override
	protected void showAdapter() {
		mAdapter = new LiveplusNewClassicInfosCellAdapter(getActivity(), mSectionId, mListItems);
		mList.setAdapter(mAdapter);
	}

	@Override
	public void feedLoaded(JSONObject feed) {
		JSONArray entries = entries(feed, "items");
		for (int i = 0; i < entries.length(); i++) {
			mListItems.add(new GBLivePlus(entries.optJSONObject(i)));
		}
		mAdapter.notifyDataSetChanged();
	}
}
