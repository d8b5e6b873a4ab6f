/*
 * Robolectric tests of the paged home menu. They start HomeRootActivity or build a
 * SlateMenuPagerAdapter directly, then check which section a row opens, how many rows a page gets
 * for a screen height and a custom count, how many pages follow, and that pages left behind leave
 * the pager. setUp clears the settings first, and each test then edits them through TestSettings.
 * It makes those edits before the activity or adapter is built, so they are what that object
 * reads.
 */
package com.obvizo.v2.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.adapters.SlateMenuPagerAdapter;
import com.obvizo.v2.data.TestSettings;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The default qualifiers give a 640dp-tall screen, the height band the auto-mode test expects six
 * rows from; single tests override the height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SlateMenuTest {

	@Before
	public void setUp() {
		// Clears the cached settings so that one test's edits do not reach the next.
		TestSettings.reset();
	}

	@Test
	public void menuTitleOpensItsSection() {
		Activity activity = Robolectric.buildActivity(HomeRootActivity.class).setup().get();
		// The pager is the first child of the content view, and its first child is the first page,
		// a column of row views.
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		LinearLayout page = (LinearLayout) pager.getChildAt(0);
		TextView second = (TextView) page.getChildAt(1);
		assertEquals("Grid", second.getText().toString());

		second.performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeRootActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("grid", started.getStringExtra("sectionId"));
	}

	@Test
	public void pagesLeftBehindAreRemovedFromThePager() throws Exception {
		// Adds three sections to the shipped targets so the pager has at least three pages to move
		// across.
		TestSettings.root().getJSONArray("targets").put("classic").put("grid").put("about");
		Activity activity = Robolectric.buildActivity(HomeRootActivity.class).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Jumps to page 2 and back without animation. With ViewPager's default offscreen limit of
		// one, page 0 keeps only itself and page 1 beside it, so a count of two shows that page
		// 2's view was removed.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		assertEquals(2, pager.getChildCount());
	}

	/**
	 * Builds an adapter over a plain activity after setting the custom row count, which the
	 * auto-mode tests pass as -1, and a target list of the given length with every section of type
	 * classic.
	 */
	private SlateMenuPagerAdapter menu(int customItems, int sections) throws Exception {
		TestSettings.root().put("homemenunbitems", customItems);
		JSONArray targets = new JSONArray();
		for (int i = 0; i < sections; i++) {
			targets.put("classic");
		}
		TestSettings.root().put("targets", targets);
		return new SlateMenuPagerAdapter(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void autoModeGivesSixRowsFromTheTallBand() throws Exception {
		SlateMenuPagerAdapter adapter = menu(-1, 13);
		assertEquals(6, adapter.getNbItemsPerPage());
		// Thirteen sections at six a page need three pages: 6 + 6 + 1.
		assertEquals(3, adapter.getCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h480dp")
	public void autoModeGivesFiveRowsBelow490dp() throws Exception {
		assertEquals(5, menu(-1, 13).getNbItemsPerPage());
	}

	@Test
	@Config(qualifiers = "w360dp-h500dp")
	public void customCountIsCappedByTheHeightBand() throws Exception {
		// At 500dp the band allows eight rows, so a custom 12 is cut to 8, while 7 stays as asked.
		assertEquals(8, menu(12, 20).getNbItemsPerPage());
		assertEquals(7, menu(7, 20).getNbItemsPerPage());
	}

	@Test
	public void shortMenuFillsOnePageAndLastPageGetsBlankRows() throws Exception {
		// Three sections fit in one page, so the page gets three rows rather than six.
		assertEquals(3, menu(-1, 3).getNbItemsPerPage());

		SlateMenuPagerAdapter adapter = menu(-1, 8);
		assertEquals(2, adapter.getCount());
		LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
		// Page 1 of eight sections at six a page holds sections 7 and 8 as its first two rows; its
		// other four rows are blank text, and the weight sum of 6 matches a full page's six rows.
		LinearLayout lastPage = (LinearLayout) adapter.instantiateItem(container, 1);
		assertEquals(6, lastPage.getChildCount());
		assertEquals("Classic list", ((TextView) lastPage.getChildAt(1)).getText().toString());
		assertEquals(" ", ((TextView) lastPage.getChildAt(2)).getText().toString());
		assertEquals(6f, lastPage.getWeightSum(), 0f);
	}
}
