package com.obvizo.v2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.obvizo.v2.adapters.SlateMenuPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.about.AboutListImage;
import com.obvizo.v2.fragments.events.EventListClassic;
import com.obvizo.v2.fragments.events.EventListExpandable;
import com.obvizo.v2.fragments.liveplus.LivePlusNewClassic;
import com.obvizo.v2.fragments.nodes.NodeListClassic;
import com.obvizo.v2.fragments.sound.SoundCloudListClassic;
import com.obvizo.v2.fragments.twitter.TwitterListBanner;
import com.obvizo.v2.fragments.nodes.NodeListGrid;
import com.obvizo.v2.fragments.nodes.NodeListUneGrid;
import com.obvizo.v2.fragments.nodes.NodeListVisuels;

/**
 * The launcher. Without a "sectionId" extra it shows the root slate menu; with one, that
 * section's screen, chosen by the section's template.
 */
public class HomeRootActivity extends FragmentActivity {

	/** The id of the view that holds the section's fragment. */
	static final int CONTENT_ID = 0x00c0ffee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sectionId = getIntent().getStringExtra("sectionId");
		if (sectionId == null) {
			ViewPager pager = new ViewPager(this);
			pager.setAdapter(new SlateMenuPagerAdapter(this));
			setContentView(pager);
			return;
		}
		FrameLayout content = new FrameLayout(this);
		content.setId(CONTENT_ID);
		setContentView(content);
		if (savedInstanceState == null) {
			Fragment fragment = createSectionFragment(sectionId);
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().add(CONTENT_ID, fragment).commit();
			}
		}
	}

	/**
	 * Hands the results of the activities that its fragment started on it, such as the video
	 * player's, on to the fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handResultOn(this, requestCode, resultCode, data);
	}

	/**
	 * Hands a result that the activity's own request brought on to the fragment in CONTENT_ID;
	 * the support library hands on those of the fragment's requests itself.
	 */
	static void handResultOn(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(CONTENT_ID);
		if (fragment != null && (requestCode >> 16) == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The fragment of the section's template; null for a section that has none. */
	static Fragment createSectionFragment(String sectionId) {
		SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
		if (template == null) {
			return null;
		}
		boolean colorMode = Settings.getGbsettingsSectionsColormode(sectionId);
		switch (template) {
			case NODE_LIST_CLASSIC:
				return new NodeListClassic(sectionId, colorMode);
			case NODE_LIST_GRID:
				return new NodeListGrid(sectionId, colorMode);
			case NODE_LIST_UNE_GRID:
				return new NodeListUneGrid(sectionId, colorMode);
			case NODE_LIST_VISUELS:
				return new NodeListVisuels(sectionId, colorMode);
			case ABOUT_LIST:
			case ABOUT_LIST_BANNER_TITLE:
				return new AboutListImage(sectionId);
			case EVENT_LIST_CLASSIC:
				return new EventListClassic(sectionId);
			case EVENT_LIST_EXPANDABLE:
				return new EventListExpandable(sectionId);
			case SOUNDCLOUD_LIST_CLASSIC:
				return new SoundCloudListClassic(sectionId);
			case TWITTER_LIST_BANNER:
				return new TwitterListBanner(sectionId);
			case LIVEPLUS_NEW_CLASSIC:
				return new LivePlusNewClassic(sectionId);
			default:
				return null;
		}
	}
}
