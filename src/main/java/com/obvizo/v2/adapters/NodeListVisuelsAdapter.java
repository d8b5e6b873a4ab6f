/*
 * Feeds a list with the section's nodes, read from Settings by section id and node index. Each
 * NodeListVisuelsCell gets the section's font and direction once, when it is created, and on every
 * getView call it gets the node's title, colours and picture, loaded through DataManager.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.NodeListVisuelsCell;

/**
 * A row for each node of the section with its picture and title, the row's tag being the node's
 * target section id. In color mode the picture is painted in the node's colour or texture.
 */
public class NodeListVisuelsAdapter extends BaseAdapter {

	private final Context mContext;
	private final String mSectionId;
	private final boolean mIsColorMode;

	public NodeListVisuelsAdapter(Context context, String sectionId, Fragment fragment, boolean colorMode) {
		mContext = context;
		mSectionId = sectionId;
		mIsColorMode = colorMode;
	}

	@Override
	public int getCount() {
		return Settings.getGbsettingsSectionsNodesCount(mSectionId);
	}

	@Override
	public Object getItem(int position) {
		return Settings.getGbsettingsSectionsNodesTarget(mSectionId, position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its font setup, so only new cells run initUI; every node value
		// below is set again because the cell may have shown another node.
		NodeListVisuelsCell cell = (NodeListVisuelsCell) convertView;
		if (cell == null) {
			cell = new NodeListVisuelsCell(mContext);
			cell.initUI(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsIsrtl(mSectionId));
		}
		String target = Settings.getGbsettingsSectionsNodesTarget(mSectionId, position);
		String title = Settings.getGbsettingsSectionsTitle(target);
		int titleColor = Settings.getGbsettingsSectionsNodesTitlefontColor(mSectionId, position);
		// The node's background opacity goes into the colour handed to the cell, not in as an
		// argument of its own as in the grid adapter.
		int backgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsNodesBackgroundcolor(mSectionId, position),
				Settings.getGbsettingsSectionsNodesBackgroundopacity(mSectionId, position));
		if (mIsColorMode) {
			// DataManager opens and decodes both images on the calling thread at each call; a
			// missing or unreadable one comes back null and is handed on as such.
			cell.refreshColorMode(title, titleColor, backgroundColor, UiUtils.createTexturedOrColoredBitmap(
					DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsNodesIconUrl(mSectionId, position)),
					DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsNodesIcontextureUrl(mSectionId, position)),
					Settings.getGbsettingsSectionsNodesIconcolor(mSectionId, position)));
		} else {
			cell.refresh(title, titleColor, backgroundColor,
					DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsNodesIconpersoUrl(mSectionId, position)));
		}
		// The tag carries the target section id for whoever handles the row's click, the same
		// value getItem returns for the position.
		cell.setTag(target);
		return cell;
	}
}
