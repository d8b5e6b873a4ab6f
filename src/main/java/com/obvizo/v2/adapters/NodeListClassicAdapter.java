/*
 * Feeds a list with the section's nodes, all read from Settings by section id and node index. A
 * NodeListClassicCell gets the section-wide style once, when it is created, and is then filled on
 * each getView call with the values of the node at that position.
 */
package com.obvizo.v2.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.cells.NodeListClassicCell;

/**
 * A row for each node of the section, a NodeListClassicCell whose tag is the node's target
 * section id. In color mode the icon is the node's icon painted in its colour or texture,
 * otherwise its own picture.
 */
public class NodeListClassicAdapter extends BaseAdapter {

	private final String mSectionId;
	private final Fragment mFragment;
	private final boolean mIsColorMode;

	public NodeListClassicAdapter(String sectionId, Fragment fragment, boolean colorMode) {
		mSectionId = sectionId;
		mFragment = fragment;
		mIsColorMode = colorMode;
	}

	@Override
	public int getCount() {
		// Positions run from 0 to the node count minus one and index the node settings directly.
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
		// A recycled row keeps the section-wide style from its initUI call, so only a new cell
		// gets it; the per-node values below are set on every call because the row may have shown
		// another node.
		NodeListClassicCell cell = (NodeListClassicCell) convertView;
		if (cell == null) {
			cell = new NodeListClassicCell(mFragment.getActivity());
			cell.initUI(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
					Settings.getGbsettingsSectionsSeparatorcolor(mSectionId),
					Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId),
					Settings.getGbsettingsSectionsShowicon(mSectionId),
					Settings.getGbsettingsSectionsShowtitle(mSectionId),
					Settings.getGbsettingsSectionsIsrtl(mSectionId));
		}
		String target = Settings.getGbsettingsSectionsNodesTarget(mSectionId, position);
		// The title comes from the target section's own settings, not from the node's.
		String title = Settings.getGbsettingsSectionsTitle(target);
		int titleColor = Settings.getGbsettingsSectionsNodesTitlefontColor(mSectionId, position);
		int backgroundColor = Settings.getGbsettingsSectionsNodesBackgroundcolor(mSectionId, position);
		if (mIsColorMode) {
			cell.refreshColorMode(title, titleColor, backgroundColor,
					Settings.getGbsettingsSectionsNodesIconUrl(mSectionId, position),
					Settings.getGbsettingsSectionsNodesIconcolor(mSectionId, position),
					Settings.getGbsettingsSectionsNodesIcontextureUrl(mSectionId, position));
		} else {
			cell.refresh(title, titleColor, backgroundColor, Settings.getGbsettingsSectionsNodesIconpersoUrl(mSectionId, position));
		}
		// The target section id rides on the row so that whoever handles the row's click can tell
		// which section to open.
		cell.setTag(target);
		return cell;
	}
}
