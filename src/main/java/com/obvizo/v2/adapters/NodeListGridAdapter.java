package com.obvizo.v2.adapters;

import android.support.v4.app.Fragment;

/** The section's nodes as tiles, two a row; taps reach the listener with the node's target. */
public class NodeListGridAdapter extends NodeListUneGridAdapter {

	public NodeListGridAdapter(Fragment fragment, String sectionId, NodeGridUneListener listener, boolean colorMode) {
		super(fragment, sectionId, listener, colorMode, false);
	}
}
