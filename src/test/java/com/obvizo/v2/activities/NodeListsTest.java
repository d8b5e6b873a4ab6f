/*
 * Tests the node list screens. The classic, grid, une grid and visual lists are opened from
 * sections that TestSettings.reset sets up, their rows are built through the adapter, and each
 * click is checked by the section that the next started activity carries. The last test builds a
 * NodeListGridCell directly to check how the title's gravity depends on its seventh initUI
 * argument.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.centerPixel;
import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.startedSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.TestSettings;
import com.obvizo.v2.views.cells.NodeListClassicCell;
import com.obvizo.v2.views.cells.NodeListGridCell;
import com.obvizo.v2.views.cells.NodeListVisuelsCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NodeListsTest {

	@Before
	public void setUp() {
		TestSettings.reset();
	}

	/** The list's row at the position, header row included. */
	private static View row(HomeRootActivity activity, int position) {
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		// Builds a new row each time with no convertView, so every check sees a freshly bound row.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void classicRowOpensItsTarget() {
		HomeRootActivity activity = open("classic");
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		View first = row(activity, 1);
		assertEquals("Grid", ((TextView) first.findViewById(R.id.nodelistclassiccelllayout_title)).getText().toString());
		// the arrow is painted in the title colour
		assertEquals(Color.WHITE, centerPixel((ImageView) first.findViewById(R.id.nodelistclassiccelllayout_arrow)));

		// Goes through the list's item click listener with position and id 1, as a tap on the
		// first node row would.
		list.performItemClick(first, 1, 1);

		assertEquals("grid", startedSection(activity));
	}

	@Test
	public void colorModePaintsTheIconWhereIconModeShowsThePicture() throws Exception {
		ImageView icon = (ImageView) row(open("classic"), 1).findViewById(R.id.nodelistclassiccelllayout_image);
		// In icon mode the node's picture shows, which is orange here.
		assertEquals(Color.rgb(240, 140, 20), centerPixel(icon));

		TestSettings.section("classic").put("colormode", true);
		// With colormode on, the icon is painted in the node's iconcolor, opaque green here.
		TestSettings.section("classic").getJSONArray("nodes").getJSONObject(0).put("iconcolor", "#ff00ff00");
		icon = (ImageView) row(open("classic"), 1).findViewById(R.id.nodelistclassiccelllayout_image);
		assertEquals(Color.GREEN, centerPixel(icon));
	}

	@Test
	public void gridTileOpensItsTargetAndOddCountHidesTheLastRightTile() {
		HomeRootActivity activity = open("grid");
		NodeListGridCell first = (NodeListGridCell) row(activity, 1);
		// Child 2 is the first row's right tile, the second node.
		first.getChildAt(2).performClick();
		assertEquals("visuels", startedSection(activity));

		NodeListGridCell last = (NodeListGridCell) row(activity, 2);
		assertEquals(View.VISIBLE, last.getChildAt(0).getVisibility());
		// With an odd number of nodes, the last row's right tile is INVISIBLE rather than GONE, so
		// it still takes up its space.
		assertEquals(View.INVISIBLE, last.getChildAt(2).getVisibility());
	}

	@Test
	public void uneGridGivesTheFirstNodeARowOfItsOwn() {
		HomeRootActivity activity = open("unegrid");
		NodeListGridCell une = (NodeListGridCell) row(activity, 1);
		// The first node gets a row holding a single tile.
		assertEquals(1, une.getChildCount());
		une.getChildAt(0).performClick();
		assertEquals("grid", startedSection(activity));

		NodeListGridCell pair = (NodeListGridCell) row(activity, 2);
		// The next row pairs the following nodes; its right tile opens classic.
		pair.getChildAt(2).performClick();
		assertEquals("classic", startedSection(activity));
	}

	@Test
	public void visualRowOpensItsTarget() {
		HomeRootActivity activity = open("visuels");
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		// Position 2 is the second node, because the header row takes position 0.
		NodeListVisuelsCell cell = (NodeListVisuelsCell) row(activity, 2);
		assertEquals("Une grid", find(cell, TextView.class).getText().toString());
		assertNotNull(find(cell, ImageView.class).getDrawable());

		list.performItemClick(cell, 2, 2);

		assertEquals("unegrid", startedSection(activity));
	}

	@Test
	public void gridTitleFollowsTheAlignmentOnlyWithoutIcon() {
		NodeListGridCell cell = new NodeListGridCell(RuntimeEnvironment.getApplication());
		// Asks for TOP and RIGHT. With the seventh argument false the title keeps TOP|RIGHT; with
		// it true, below, the horizontal part becomes CENTER_HORIZONTAL while TOP stays.
		cell.initUI(null, null, 12, SettingsConstants.VerticalAlign.TOP, SettingsConstants.HorizontalAlign.RIGHT, 0, false, true, 8, false);
		TextView title = (TextView) cell.getChildAt(0).findViewById(R.id.nodeclassicgridlayout_text);
		assertEquals(Gravity.TOP | Gravity.RIGHT, title.getGravity());

		cell = new NodeListGridCell(RuntimeEnvironment.getApplication());
		cell.initUI(null, null, 12, SettingsConstants.VerticalAlign.TOP, SettingsConstants.HorizontalAlign.RIGHT, 0, true, true, 8, false);
		title = (TextView) cell.getChildAt(0).findViewById(R.id.nodeclassicgridlayout_text);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, title.getGravity());
	}
}
