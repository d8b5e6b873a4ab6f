package com.obvizo.v2.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBLivePlus;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.cells.LivePlusNewClassicCell;

import java.util.List;

/**
 * A player cell for each item of the live section. Its button plays the item's stream through
 * the app's player, or stops it when it is that item's; the cells follow the player.
 */
public class LiveplusNewClassicInfosCellAdapter extends BaseAdapter implements Utils.PlayerListener {

	private final Context mContext;
	private final String mSectionId;
	private final List<GBLivePlus> mItems;
	/** A cell for each row, kept so that its circle keeps spinning. */
	private final SparseArray<LivePlusNewClassicCell> mCells = new SparseArray<LivePlusNewClassicCell>();

	public LiveplusNewClassicInfosCellAdapter(Context context, String sectionId, List<GBLivePlus> items) {
		mContext = context;
		mSectionId = sectionId;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GBLivePlus item = mItems.get(position);
		LivePlusNewClassicCell cell = mCells.get(position);
		if (cell == null) {
			cell = new LivePlusNewClassicCell(mContext);
			cell.initUI(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsPlayercolor(mSectionId),
					Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId), Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId),
					DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)), item, this,
					Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId));
			cell.getPlayButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getStreamUrl().equals(Utils.getStreamUrl())) {
						Utils.stopMediaPlayer();
					} else {
						Utils.playStream(item.getStreamUrl(), LiveplusNewClassicInfosCellAdapter.this);
					}
				}
			});
			mCells.put(position, cell);
		}
		refreshUI(cell, item);
		return cell;
	}

	/** Shows the player's state in the item's cell: preparing, playing, or idle where the player plays another. */
	private static void refreshUI(LivePlusNewClassicCell cell, GBLivePlus item) {
		boolean isItems = item.getStreamUrl() != null && item.getStreamUrl().equals(Utils.getStreamUrl());
		cell.refreshUI(isItems && !Utils.isPreparing(), isItems && Utils.isPreparing());
	}

	@Override
	public void onPlayerStateChanged() {
		for (int i = 0; i < mCells.size(); i++) {
			refreshUI(mCells.valueAt(i), mItems.get(mCells.keyAt(i)));
		}
	}
}
