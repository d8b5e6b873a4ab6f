/*
 * Shows the child nodes of one section as a plain list below the navbar, and tapping a row opens a
 * new HomeRootActivity for that row's section id. The color-mode flag travels through the fragment
 * arguments. The two-argument constructor stores it and recoverBundle reads it back. onCreate
 * restores it before the parent's setup runs, and onCreateView then builds the list and hands the
 * section id and flag to NodeListClassicAdapter.
 */
package com.obvizo.v2.fragments.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.adapters.NodeListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.PullToRefreshLayout;

public class NodeListClassic extends SimpleNavbarFragment {
    /**
     * Read from the "isColorMode" key; stays false when no bundle supplies it.
     */
    private boolean mIsColorMode;

    public NodeListClassic() {
        // Arguments may not be set yet at this point, so the null check in recoverBundle matters;
        // onCreate repeats the recovery.
        recoverBundle(getArguments());
    }

    public NodeListClassic(String pSectionId, boolean isColorMode) {
        super(pSectionId, -1);
        Bundle bundle = createOrGetBundle();
        bundle.putBoolean("isColorMode", isColorMode);
        setArguments(bundle);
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
        // Saved state takes precedence over arguments; a saved bundle lacking "isColorMode" yields
        // false through getBoolean's default.
        Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
        recoverBundle(b);

        // Fields are restored first so the parent's onCreate already sees them.
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is true, so the list layout becomes a child of the content view, and its
        // swipe layout is then looked up through v.
        inflater.inflate(R.layout.fg_pulltorefresh_list, getContentView(), true);

        mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
        mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
        View underNavBarRef = mFirstCell;

        PullToRefreshLayout pullLayout = (PullToRefreshLayout) v.findViewById(R.id.swipelayout);

        // initUI is asked for a LISTVIEW, which the cast to ListView relies on; mFirstCell is
        // passed as the reference view under the navbar.
        ListView list = (ListView) pullLayout.initUI(getActivity(), null, PullToRefreshLayout.AbsListViewType.LISTVIEW, 0, mUnderNavbar, underNavBarRef, SettingsConstants.CategoryTemplate.NONE, mSectionId, this);

        pullLayout.setNoRefresh(true);
        pullLayout.setNoMore(true);

        NodeListClassicAdapter listViewAdaptor = new NodeListClassicAdapter(mSectionId, this, mIsColorMode);
        list.setAdapter(listViewAdaptor);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HomeRootActivity.class);
                // Each row view must carry its target section id as a String tag, or this cast
                // throws.
                String target = (String) view.getTag();
                intent.putExtra("sectionId", target);
                startActivity(intent);
                // Called right after startActivity so the fade animations apply to this launch.
                getActivity().overridePendingTransition(R.anim.splash_fade_in, R.anim.fadeout);
            }
        });

        return v;
    }
}
