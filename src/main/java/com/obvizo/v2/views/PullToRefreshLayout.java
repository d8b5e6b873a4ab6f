package com.obvizo.v2.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The frame of a section's list. initUI creates the list; refreshing by pulling, and loading more
 * at the end, are not built in this app.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public enum AbsListViewType { LISTVIEW, EXPANDABLELISTVIEW }

	/** Told when the user asks for a refresh. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the list of the given type and returns it. underNavbarRef, where given, is the
	 * list's header view, sized to keep the first row out from under the navbar; lists whose
	 * adapter shows the header row themselves pass null.
	 */
	public AbsListView initUI(Activity activity, OnRefreshListener listener, AbsListViewType type, int paddingTop,
			View underNavbar, View underNavbarRef, SettingsConstants.CategoryTemplate categoryTemplate,
			String sectionId, Fragment fragment) {
		ListView list = type == AbsListViewType.EXPANDABLELISTVIEW ? new ExpandableListView(activity) : new ListView(activity);
		list.setDivider(null);
		list.setPadding(0, paddingTop, 0, 0);
		if (underNavbarRef != null) {
			underNavbarRef.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.navbar_height)));
			list.addHeaderView(underNavbarRef, null, false);
		}
		addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return list;
	}

	/** This layout has no pull gesture, so refreshing is off whatever is asked. */
	public void setNoRefresh(boolean noRefresh) {
	}

	/** This layout loads no more at the end, whatever is asked. */
	public void setNoMore(boolean noMore) {
	}
}
