/*
 * Robolectric tests of the "sounds" section's track list, fed from a JSON file written before the
 * section opens. list() opens the section through TestScreens and polls the main looper until rows
 * beyond the header exist. The tests then read rows by position from the adapter, compare their
 * texts and, through frame(), check which border and divider views show. Row 0 is the list header,
 * so the feed's optional page-infos row comes first after it and moves the tracks down by one.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.waitFor;
import static com.obvizo.v2.activities.TestScreens.writeFeed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.TestSettings;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudTest {

	/**
	 * A JSON fragment that each test wraps in braces, alone or after a pageinfos object; the
	 * second track has no playback or like counts.
	 */
	private static final String TRACKS = "\"items\":[{\"title\":\"One\",\"author\":\"Ann\",\"duration\":75,\"playbacks\":12,\"likes\":3,\"stream\":\"http://localhost/1.mp3\"},"
			+ "{\"title\":\"Two\",\"author\":\"Bob\",\"duration\":60,\"stream\":\"http://localhost/2.mp3\"}]";

	@Before
	public void setUp() {
		TestSettings.reset();
	}

	private static ListView list(String feed) throws Exception {
		writeFeed("sounds.json", feed);
		final ListView list = find(open("sounds").getWindow().getDecorView(), ListView.class);
		// More than one row means at least one feed row has arrived after the header.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	/** Whether the cell shows its top border, its divider and its bottom border. */
	private static String frame(View cell) {
		ViewGroup c = (ViewGroup) cell;
		// Checks children 0, 2 and 3 and skips child 1. The booleans are joined as text, so a cell
		// with a top border and a divider but no bottom border reads "truetruefalse".
		return "" + (c.getChildAt(0).getVisibility() == View.VISIBLE) + (c.getChildAt(2).getVisibility() == View.VISIBLE)
				+ (c.getChildAt(3).getVisibility() == View.VISIBLE);
	}

	@Test
	public void listWithPageInfosShowsTheAccountThenTheTracks() throws Exception {
		ListView list = list("{\"pageinfos\":{\"name\":\"Label\",\"tracks\":42,\"followers\":7}," + TRACKS + "}");
		// Header, page-infos row and two tracks make four rows.
		assertEquals(4, list.getAdapter().getCount());
		View infos = list.getAdapter().getView(1, null, list);
		assertEquals(SoundCloudListClassicCell1.class, infos.getClass());
		assertEquals("Label", text(infos, R.id.soundcloudcell_title));
		assertEquals("42", text(infos, R.id.soundcloudcell_count1));
		assertEquals("7", text(infos, R.id.soundcloudcell_count2));
		View first = list.getAdapter().getView(2, null, list), last = list.getAdapter().getView(3, null, list);
		assertEquals("One", text(first, R.id.soundcloudcell_title));
		// The author, then the duration of 75 seconds written as minutes and seconds: 1:15.
		assertEquals("Ann · 1:15", text(first, R.id.soundcloudcell_infos));
		assertEquals("Two", text(last, R.id.soundcloudcell_title));
		// the page-info row opens the block, the last track closes it
		assertEquals("truetruefalse", frame(infos));
		assertEquals("falsetruefalse", frame(first));
		assertEquals("falsefalsetrue", frame(last));
	}

	@Test
	public void listWithoutPageInfosShowsTheTracksUnderTheHeader() throws Exception {
		ListView list = list("{" + TRACKS + "}");
		// Without pageinfos the rows are the header plus two tracks, and the first track now opens
		// the block with the top border.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(1, null, list), last = list.getAdapter().getView(2, null, list);
		assertEquals("One", text(first, R.id.soundcloudcell_title));
		assertEquals("truetruefalse", frame(first));
		assertEquals("falsefalsetrue", frame(last));
	}

	@Test
	public void tappingATrackPlaysItAndTappingItAgainStopsIt() throws Exception {
		// Registers a 60000 ms media info for the second track's stream so that Robolectric's
		// shadow media player accepts it as a data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ListView list = list("{" + TRACKS + "}");
		View row = list.getAdapter().getView(2, null, list);

		// Position 2 is track Two, since row 0 is the header.
		list.performItemClick(row, 2, 2);
		// Runs the main-thread work queued by the tap so that playback has started and the rows
		// show it before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.soundcloudcell_playing).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.soundcloudcell_playing).getVisibility());

		// The second tap is checked without idling the looper, so the playing indicator must be
		// hidden at once.
		list.performItemClick(row, 2, 2);
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.soundcloudcell_playing).getVisibility());
	}
}
