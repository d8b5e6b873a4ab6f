/*
 * Shows the child nodes of one section through NodeListUneGridAdapter, with the list and its swipe
 * layout kept in fields after the view is built. Taps arrive from the adapter through the
 * NodeGridUneListener callback onClickItem, which starts HomeRootActivity with the chosen section
 * id. The color-mode flag is written into the arguments by the two-argument constructor and
 * restored by recoverBundle in onCreate before the parent's onCreate. onCreateView passes it to
 * the adapter.
 */
package com.obvizo.v2.fragments.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class NodeListUneGrid extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener {

    private ListView gridList;
    private PullToRefreshLayout pullLayout;
    /**
     * Taken from "isColorMode"; defaults to false.
     */
    private boolean mIsColorMode;

    public NodeListUneGrid() {
        super();
        // Arguments may not be set yet at construction; recoverBundle tolerates null, and onCreate
        // recovers the flag again.
        recoverBundle(getArguments());
    }

    public NodeListUneGrid(String pSectionId, boolean isColorMode) {
        super(pSectionId, -1);
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("isColorMode", isColorMode);
        setArguments(bundle);
    }

    @Override
    public void onClickItem(String target) {
        Intent intent = new Intent(getActivity(), HomeRootActivity.class);
        intent.putExtra("sectionId", target);
        startActivity(intent);
        // Placed immediately after startActivity so the fade animations take effect for this
        // launch.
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
        // Saved state wins over arguments; without the key in it the flag reads as false.
        Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
        recoverBundle(b);

        // Restoring first lets the parent's onCreate work with the recovered fields.
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated directly into the content view so the swipe layout can be looked up from v
        // below.
        inflater.inflate(R.layout.fg_pulltorefresh_list, getContentView(), true);

        mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
        mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
        View underNavBarRef = mFirstCell;

        pullLayout = (PullToRefreshLayout) v.findViewById(R.id.swipelayout);

        // Requesting LISTVIEW from initUI is what makes the ListView cast hold.
        gridList = (ListView) pullLayout.initUI(getActivity(), null, PullToRefreshLayout.AbsListViewType.LISTVIEW, 0, mUnderNavbar, underNavBarRef, SettingsConstants.CategoryTemplate.NONE, mSectionId, this);


        pullLayout.setNoRefresh(true);
        pullLayout.setNoMore(true);

        // The fragment is passed both as the hosting fragment and as the click listener that
        // receives onClickItem.
        NodeListUneGridAdapter listViewAdaptor = new NodeListUneGridAdapter(this, mSectionId, this, mIsColorMode);
        gridList.setAdapter(listViewAdaptor);

        return v;
    }
}
