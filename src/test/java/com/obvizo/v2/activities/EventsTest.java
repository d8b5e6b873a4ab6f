/*
 * Tests the events screens by writing a JSON feed of events dated relative to today, opening a
 * section through TestScreens and waiting until its adapter has filled. The classic list is
 * checked for day banding, the bordered block and the default picture. A missing feed is checked
 * to leave only the header row. The expandable agenda is checked for grouping into one group for
 * past and today and one for each later day, and for the mapping between flat item positions and
 * group and child positions.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.centerPixel;
import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.waitFor;
import static com.obvizo.v2.activities.TestScreens.writeFeed;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.EventsListExpandableAdapter;
import com.obvizo.v2.data.TestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsTest {

	@Before
	public void setUp() {
		TestSettings.reset();
	}

	/** An event of the feed, at an hour of a day counted from today, with a picture or without. */
	private static String event(String title, int days, int hour, boolean picture) {
		// Adding to DAY_OF_YEAR rolls over month and year ends, so a day count of 1 on the last
		// day of a month gives the first day of the next month.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		// %02d pads the hour, so hour 0 gives " 00:00" and hour 14 gives " 14:00" after the date.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + String.format(Locale.US, " %02d:00", hour);
		// Events without a picture leave the key out, so their cell falls back to the default
		// picture.
		return "{\"title\":\"" + title + "\",\"summary\":\"Come and see the show of the year\",\"date\":\"" + date + "\""
				+ (picture ? ",\"picture\":\"images/about_header.png\"" : "") + "}";
	}

	private static String feed(String... events) {
		// Joins the events into the items array; with no events the feed is {"items":[]}.
		return "{\"items\":[" + String.join(",", events) + "]}";
	}

	private static ListAdapter waitForRows(HomeRootActivity activity, final int rows) throws InterruptedException {
		final ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		// Waits for the asynchronous load; the row count includes the header row.
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list.getAdapter();
	}

	private static boolean shown(View cell, int id) {
		return cell.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void classicListBandsTheFirstEventOfEachDayAndClosesTheLastRow() throws Exception {
		// A cesuresummary of 11 cuts the summary to its first 11 characters, "Come and se",
		// followed by an ellipsis.
		TestSettings.section("events").put("cesuresummary", 11);
		// A and B fall on the same day, tomorrow, and C two days after that; three events plus the
		// header row make 4 rows.
		writeFeed("events.json", feed(event("A", 1, 12, true), event("B", 1, 14, false), event("C", 3, 12, true)));
		HomeRootActivity activity = open("events");
		ListView list = find(activity.getWindow().getDecorView(), ListView.class);
		ListAdapter adapter = waitForRows(activity, 4);

		// Positions 1 to 3 skip the header row at 0.
		View first = adapter.getView(1, null, list), second = adapter.getView(2, null, list), last = adapter.getView(3, null, list);
		assertEquals("Come and se…", ((TextView) first.findViewById(R.id.eventlistclassiccell_summary)).getText().toString());
		// The timeline band shows only on the first event of each day: A and C, not B.
		assertEquals(true, shown(first, R.id.eventlistclassiccell_timeline));
		assertEquals(false, shown(second, R.id.eventlistclassiccell_timeline));
		assertEquals(true, shown(last, R.id.eventlistclassiccell_timeline));
		// the first row opens the bordered block, the last one closes it with no divider
		ViewGroup firstCell = (ViewGroup) first, lastCell = (ViewGroup) last;
		assertEquals(View.VISIBLE, firstCell.getChildAt(0).getVisibility());
		assertEquals(View.GONE, lastCell.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, firstCell.getChildAt(2).getVisibility());
		assertEquals(View.GONE, lastCell.getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, lastCell.getChildAt(3).getVisibility());
		// an event without picture shows the default one
		assertEquals(Color.rgb(240, 140, 20), centerPixel((ImageView) second.findViewById(R.id.eventlistclassiccell_thumb)));
	}

	@Test
	public void unreadableFeedLeavesOnlyTheHeader() throws Exception {
		// Pointing the feed at a file that does not exist leaves the adapter with only its header
		// row.
		TestSettings.section("events").getJSONObject("feed").put("url", "feeds/missing.json");
		ListAdapter adapter = waitForRows(open("events"), 1);
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void expandableListGroupsPastAndTodayThenEachLaterDay() throws Exception {
		// Past (two days ago) and Now (today at 00:00) share group 1; D1 and D1 later share
		// tomorrow's group 2; D3 gets group 3. Group 0 has no children.
		writeFeed("events.json", feed(event("Past", -2, 12, true), event("Now", 0, 0, true), event("D1", 1, 12, true),
				event("D1 later", 1, 14, true), event("D3", 3, 12, true)));
		HomeRootActivity activity = open("agenda");
		final ExpandableListView list = find(activity.getWindow().getDecorView(), ExpandableListView.class);
		final EventsListExpandableAdapter adapter = (EventsListExpandableAdapter) list.getExpandableListAdapter();
		waitFor(() -> adapter.getGroupCount() == 4);

		assertEquals(4, adapter.getGroupCount());
		assertEquals(0, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals(2, adapter.getChildrenCount(2));
		assertEquals(1, adapter.getChildrenCount(3));
		// Items are numbered from 0 across groups: Past 0, Now 1, D1 2, D1 later 3, D3 4. So group
		// 2, child 1 is item 3, item 3 lies in group 2 and item 4 in group 3.
		assertEquals(3, adapter.getItemPositionWithGroupAndChildPositions(2, 1));
		assertEquals(2, adapter.getGroupPositionWithItemPosition(3));
		assertEquals(3, adapter.getGroupPositionWithItemPosition(4));

		// Expanding group 2 gives it the selected look checked below: white day text and a blue
		// row background.
		list.expandGroup(2);
		View child = adapter.getChildView(2, 1, true, null, list);
		assertEquals("D1 later", ((TextView) child.findViewById(R.id.eventlistclassiccell_title)).getText().toString());
		View group = adapter.getGroupView(2, true, null, list);
		assertEquals(Color.WHITE, ((TextView) group.findViewById(R.id.eventlistexpandabledatecell_day)).getCurrentTextColor());
		// the expanded group's row takes the selected background
		View content = ((ViewGroup) ((ViewGroup) group).getChildAt(1)).getChildAt(1);
		// The colour is compared with its alpha byte, so the background has to be fully opaque as
		// well as blue.
		assertEquals(0xff1e88e5, ((ColorDrawable) content.getBackground()).getColor());
	}
}
