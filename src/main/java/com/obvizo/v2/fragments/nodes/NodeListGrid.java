/*
 * Shows the child nodes of one section through NodeListGridAdapter inside a single list that is
 * centred vertically under the navbar. Item taps do not go through a list click listener: the
 * adapter receives this fragment as a NodeGridUneListener and calls onClickItem with the target
 * section id. That id is then sent to a new HomeRootActivity. The color-mode flag is kept in the
 * fragment arguments, restored in onCreate before the parent's onCreate, and passed to the
 * adapter.
 */
package com.obvizo.v2.fragments.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.adapters.NodeListGridAdapter;
import com.obvizo.v2.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class NodeListGrid extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener {

    /**
     * Comes from the "isColorMode" argument; false when the bundle is missing or lacks the key.
     */
    private boolean mIsColorMode;

    public NodeListGrid() {
        super();
        // Arguments may not be set yet here; the null check in recoverBundle covers that, and
        // onCreate restores the flag again.
        recoverBundle(getArguments());
    }

    public NodeListGrid(String pSectionId, boolean isColorMode) {
        super(pSectionId, -1);
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("isColorMode", isColorMode);
        setArguments(bundle);
    }

    @Override
    public void onClickItem(String target) {
        // target is the section id chosen by the adapter; HomeRootActivity reads it from the
        // "sectionId" extra.
        Intent intent = new Intent(getActivity(), HomeRootActivity.class);
        intent.putExtra("sectionId", target);
        startActivity(intent);
        // Must follow startActivity directly for the fade-in/fade-out pair to replace the default
        // transition.
        getActivity().overridePendingTransition(R.anim.splash_fade_in, R.anim.fadeout);
    }


    @Override
    protected void recoverBundle(Bundle b) {
        super.recoverBundle(b);
        if (b != null) {
            mIsColorMode = b.getBoolean("isColorMode", false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved instance state replaces the arguments; if it lacks "isColorMode", the flag falls
        // back to false.
        Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
        recoverBundle(b);

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The list layout is attached to the content view, so its swipe layout can be found from v
        // afterwards.
        inflater.inflate(R.layout.fg_pulltorefresh_list, getContentView(), true);

        mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
        mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
        View underNavBarRef = mFirstCell;

        PullToRefreshLayout pullLayout = (PullToRefreshLayout) v.findViewById(R.id.swipelayout);

        // The LISTVIEW type given to initUI matches the cast to ListView.
        ListView list = (ListView) pullLayout.initUI(getActivity(), null, PullToRefreshLayout.AbsListViewType.LISTVIEW, 0, mUnderNavbar, underNavBarRef, SettingsConstants.CategoryTemplate.NONE, mSectionId, this);

        // These RelativeLayout parameters only take effect if the list's parent is a
        // RelativeLayout: full width, height wrapping the rows, centred vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        list.setLayoutParams(params);

        pullLayout.setNoRefresh(true);
        pullLayout.setNoMore(true);

        // The fragment is passed twice, once in each of the adapter's two fragment-typed parameter
        // slots.
        NodeListGridAdapter listViewAdaptor = new NodeListGridAdapter(this, mSectionId, this, mIsColorMode);
        list.setAdapter(listViewAdaptor);

        return v;
    }
}
