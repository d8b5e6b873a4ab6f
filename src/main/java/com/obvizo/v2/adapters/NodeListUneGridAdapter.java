/*
 * Lays the section's nodes out as list rows of tiles, each node read from Settings by section id
 * and index. A position maps to a row, not to a node: with mFirstAlone, row 0 holds node 0 alone
 * and row p holds nodes 2p-1 and 2p; otherwise row p holds nodes 2p and 2p+1. getView takes the
 * single-tile or the two-tile path by that mapping, and the two view types keep the list from
 * handing one kind of row to the other.
 */
package com.obvizo.v2.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.cells.NodeListGridCell;

/**
 * The section's nodes as tiles: the first node alone on a full-width row, the others two a row.
 * A tap on a tile reaches the listener with the node's target section id.
 */
public class NodeListUneGridAdapter extends BaseAdapter {

	/**
	 * Gets the target section id of the tapped tile.
	 */
	public interface NodeGridUneListener {
		void onClickItem(String target);
	}

	private final Fragment mFragment;
	private final String mSectionId;
	private final NodeGridUneListener mListener;
	private final boolean mIsColorMode;
	/** Whether the first node takes a row of its own. */
	private final boolean mFirstAlone;

	/**
	 * The first node gets its own row; NodeListGridAdapter uses the other constructor with false.
	 */
	public NodeListUneGridAdapter(Fragment fragment, String sectionId, NodeGridUneListener listener, boolean colorMode) {
		this(fragment, sectionId, listener, colorMode, true);
	}

	NodeListUneGridAdapter(Fragment fragment, String sectionId, NodeGridUneListener listener, boolean colorMode, boolean firstAlone) {
		mFragment = fragment;
		mSectionId = sectionId;
		mListener = listener;
		mIsColorMode = colorMode;
		mFirstAlone = firstAlone;
	}

	private int nodesCount() {
		return Settings.getGbsettingsSectionsNodesCount(mSectionId);
	}

	/** The node on the left of a row of two. */
	private int leftNode(int position) {
		// Row 1 starts at node 1 when node 0 sits alone, e.g. row 2 holds nodes 3 and 4; without
		// it, row 2 holds nodes 4 and 5.
		return mFirstAlone ? 2 * position - 1 : 2 * position;
	}

	private boolean isUne(int position) {
		return mFirstAlone && position == 0;
	}

	@Override
	public int getCount() {
		int n = nodesCount();
		// One row for node 0 plus a row per remaining pair, rounded up: 5 nodes give 1 + 2 = 3
		// rows, and 4 nodes also give 3, the last one half empty. Without a lone first node, 5
		// nodes give (5+1)/2 = 3. An empty section gives 0 either way.
		return mFirstAlone && n > 0 ? 1 + n / 2 : (n + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// A row can hold two nodes, so no single item stands for it; taps reach mListener through
		// the cells instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the lone first row, holding one InnerCell; type 1 is a two-tile row set up by
		// initUI. Keeping them apart lets getUneView cast its recycled row's first child to
		// InnerCell.
		return isUne(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isUne(position)) {
			return getUneView(convertView);
		}
		NodeListGridCell cell = (NodeListGridCell) convertView;
		if (cell == null) {
			cell = new NodeListGridCell(mFragment.getActivity());
			cell.initUI(mListener, titleTypeface(), titleSize(),
					Settings.getGbsettingsSectionsVerticalalign(mSectionId),
					Settings.getGbsettingsSectionsHorizontalalign(mSectionId),
					Settings.getGbsettingsSectionsBordercolor(mSectionId),
					Settings.getGbsettingsSectionsShowicon(mSectionId),
					Settings.getGbsettingsSectionsShowtitle(mSectionId), spacing(),
					Settings.getGbsettingsSectionsIsrtl(mSectionId));
		}
		int left = leftNode(position);
		// With an odd count of paired nodes the last row has no right node; right is then -1, and
		// its target and title are null. For 4 nodes and a lone first node, row 2 has left 3 and
		// right -1.
		int right = left + 1 < nodesCount() ? left + 1 : -1;
		String targetRight = right < 0 ? null : target(right);
		if (mIsColorMode) {
			cell.refreshColorMode(target(left), targetRight, title(left), title(right), titleColor(left), titleColor(right),
					backgroundColor(left), backgroundColor(right), opacity(left), opacity(right),
					Settings.getGbsettingsSectionsNodesIconUrl(mSectionId, left), Settings.getGbsettingsSectionsNodesIconUrl(mSectionId, right),
					Settings.getGbsettingsSectionsNodesIcontextureUrl(mSectionId, left), Settings.getGbsettingsSectionsNodesIcontextureUrl(mSectionId, right),
					Settings.getGbsettingsSectionsNodesIconcolor(mSectionId, left), Settings.getGbsettingsSectionsNodesIconcolor(mSectionId, right));
		} else {
			cell.refresh(target(left), targetRight, title(left), title(right), titleColor(left), titleColor(right),
					backgroundColor(left), backgroundColor(right), opacity(left), opacity(right),
					Settings.getGbsettingsSectionsNodesIconpersoUrl(mSectionId, left), Settings.getGbsettingsSectionsNodesIconpersoUrl(mSectionId, right));
		}
		return cell;
	}

	/** The first node's row: a grid row holding one tile over its whole width. */
	private View getUneView(View convertView) {
		NodeListGridCell row = (NodeListGridCell) convertView;
		NodeListGridCell.InnerCell tile;
		if (row == null) {
			row = new NodeListGridCell(mFragment.getActivity());
			int spacing = spacing();
			// The row height comes from the grid cell dimension; the padding is the full spacing
			// at the sides and half of it above and below.
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					mFragment.getResources().getDimensionPixelSize(R.dimen.nodeGridClassicCell_cell_height)));
			row.setPadding(spacing, spacing / 2, spacing, spacing / 2);
			tile = row.new InnerCell(mFragment.getActivity());
			tile.initUI(titleTypeface(), titleSize(), Settings.getGbsettingsSectionsVerticalalign(mSectionId),
					Settings.getGbsettingsSectionsHorizontalalign(mSectionId), Settings.getGbsettingsSectionsBordercolor(mSectionId),
					Settings.getGbsettingsSectionsShowicon(mSectionId), Settings.getGbsettingsSectionsShowtitle(mSectionId),
					Settings.getGbsettingsSectionsIsrtl(mSectionId));
			row.addView(tile, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			tile = (NodeListGridCell.InnerCell) row.getChildAt(0);
		}
		if (mIsColorMode) {
			tile.refreshColorMode(title(0), titleColor(0), backgroundColor(0), opacity(0),
					Settings.getGbsettingsSectionsNodesIconUrl(mSectionId, 0), Settings.getGbsettingsSectionsNodesIcontextureUrl(mSectionId, 0),
					Settings.getGbsettingsSectionsNodesIconcolor(mSectionId, 0));
		} else {
			tile.refresh(title(0), titleColor(0), backgroundColor(0), opacity(0), Settings.getGbsettingsSectionsNodesIconpersoUrl(mSectionId, 0));
		}
		// The listener is set again on every call, so it carries the target read now.
		final String target = target(0);
		tile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClickItem(target);
			}
		});
		return row;
	}

	private android.graphics.Typeface titleTypeface() {
		return DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
	}

	private int titleSize() {
		return Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
	}

	private int spacing() {
		// The settings spacing is multiplied by the screen density and rounded to pixels, e.g. 5
		// at density 1.5 gives 7.5, rounded to 8.
		return Math.round(Settings.getGbsettingsSectionsCellspacing(mSectionId) * mFragment.getResources().getDisplayMetrics().density);
	}

	private String target(int node) {
		return Settings.getGbsettingsSectionsNodesTarget(mSectionId, node);
	}

	/** The target section's title; null for no node, as for the right of an odd last row. */
	private String title(int node) {
		return node < 0 ? null : Settings.getGbsettingsSectionsTitle(target(node));
	}

	private int titleColor(int node) {
		return Settings.getGbsettingsSectionsNodesTitlefontColor(mSectionId, node);
	}

	private int backgroundColor(int node) {
		return Settings.getGbsettingsSectionsNodesBackgroundcolor(mSectionId, node);
	}

	private float opacity(int node) {
		return Settings.getGbsettingsSectionsNodesBackgroundopacity(mSectionId, node);
	}
}
