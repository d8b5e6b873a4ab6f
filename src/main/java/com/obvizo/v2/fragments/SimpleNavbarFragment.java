/*
 * Builds a section's screen as three stacked layers and keeps the section's id in the fragment's
 * arguments so it survives recreation. The id-taking constructor writes sectionId into the
 * arguments, onCreate reads it back through recoverBundle, and onSaveInstanceState copies it into
 * the saved state. onCreateView reads the section's settings, so mSectionId must be set before it
 * runs.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.views.GBNavbar;

/**
 * A section's screen: the section's content under its navbar. Subclasses inflate into
 * getContentView(); mFirstCell is the header row of their lists, the room kept under the navbar.
 */
public class SimpleNavbarFragment extends Fragment {

	/**
	 * Key to the section in Settings; null when the no-argument constructor is used and no
	 * arguments carry it.
	 */
	protected String mSectionId;
	protected SettingsConstants.NavbarEffect mNavBarEffect;
	protected GBNavbar mNavbar;
	public View mFirstCell;
	protected View mUnderNavbar;

	private FrameLayout mContentView;

	public SimpleNavbarFragment() {
	}

	/** The index is the section's place among its parent's; nothing here reads it. */
	public SimpleNavbarFragment(String sectionId, int index) {
		mSectionId = sectionId;
		// Stored as arguments so that a fragment rebuilt through the no-argument constructor still
		// gets its id back in onCreate.
		setArguments(createOrGetBundle());
	}

	protected void recoverBundle(Bundle b) {
		// A bundle without the key leaves the current mSectionId untouched.
		if (b != null && b.getString("sectionId") != null) {
			mSectionId = b.getString("sectionId");
		}
	}

	public Bundle createOrGetBundle() {
		// Reuses the existing arguments bundle and puts the key into it, rather than building a
		// second bundle.
		Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
		bundle.putString("sectionId", mSectionId);
		return bundle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so mSectionId is set before the rest of creation.
		recoverBundle(getArguments());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putAll(createOrGetBundle());
	}

	public ViewGroup getContentView() {
		return mContentView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// RelativeLayout draws later children on top: the content first, then the coloured band,
		// then the navbar. The band and the navbar both sit at the top with the navbar's height.
		RelativeLayout root = new RelativeLayout(getActivity());
		int navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);

		mContentView = new FrameLayout(getActivity());
		root.addView(mContentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mUnderNavbar = new View(getActivity());
		mUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
		root.addView(mUnderNavbar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));

		mNavbar = new GBNavbar(getActivity());
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
		mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
		root.addView(mNavbar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));

		// Created anew on each onCreateView call and not attached to root here.
		mFirstCell = new View(getActivity());
		return root;
	}
}
