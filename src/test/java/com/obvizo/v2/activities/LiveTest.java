/*
 * Tests the live stream list by writing a feed of two items, the first with a picture and a long
 * duration, and opening the live section. cell(i) waits for the header row plus two rows and
 * builds the cell for the item. The tests check the timer text and pictures, the play button's
 * prepare, play and stop states against Robolectric's media player shadow, that playing wins over
 * preparing, and the small sizes used on small screens.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.centerPixel;
import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.waitFor;
import static com.obvizo.v2.activities.TestScreens.writeFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.TestSettings;
import com.obvizo.v2.views.SCProgressCircle;
import com.obvizo.v2.views.cells.LivePlusNewClassicCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LiveTest {

	/**
	 * The first item's stream; the media player shadow is given media info for this URL so that
	 * preparing it succeeds.
	 */
	private static final String STREAM = "http://localhost/live.mp3";

	@Before
	public void setUp() throws Exception {
		TestSettings.reset();
		// 3675 seconds is 1 h 1 min 15 s, shown as 1:01:15; 75 seconds shows as 1:15, with no hour
		// part.
		writeFeed("live.json", "{\"items\":[{\"duration\":3675,\"image\":\"images/about_header.png\",\"stream\":\"" + STREAM + "\"},"
				+ "{\"duration\":75,\"stream\":\"http://localhost/other.mp3\"}]}");
	}

	/** The cell of the item at the index. */
	private static LivePlusNewClassicCell cell(int index) throws Exception {
		// Each call opens a new live screen, so every cell comes from its own activity.
		final ListView list = find(open("live").getWindow().getDecorView(), ListView.class);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// index + 1 skips the header row.
		return (LivePlusNewClassicCell) list.getAdapter().getView(index + 1, null, list);
	}

	@Test
	public void itemsShowTheirTimerAndPicture() throws Exception {
		final LivePlusNewClassicCell first = cell(0);
		assertEquals("1:01:15", ((TextView) first.findViewById(R.id.livepnewclassiccell_text)).getText().toString());
		waitFor(() -> centerPixel((ImageView) first.findViewById(R.id.livepnewclassiccell_image)) == Color.rgb(38, 120, 200));
		assertEquals(Color.rgb(38, 120, 200), centerPixel((ImageView) first.findViewById(R.id.livepnewclassiccell_image)));
		LivePlusNewClassicCell second = cell(1);
		assertEquals("1:15", ((TextView) second.findViewById(R.id.livepnewclassiccell_text)).getText().toString());
		// The second item has no image, so its cell shows the default picture right away, with no
		// wait.
		assertEquals(Color.rgb(240, 140, 20), centerPixel((ImageView) second.findViewById(R.id.livepnewclassiccell_image)));
	}

	@Test
	public void playButtonPreparesThenPlaysThenStops() throws Exception {
		// 60000 ms of media with a 500 ms preparation delay, so preparing only completes once the
		// looper is advanced.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 500));
		LivePlusNewClassicCell cell = cell(0);
		View button = cell.getPlayButton();
		View indicator = cell.findViewById(R.id.livepnewclassiccell_progress_small);
		SCProgressCircle circle = (SCProgressCircle) cell.findViewById(R.id.livepnewclassiccell_progress);

		// While preparing, the button is disabled and the small indicator shows.
		button.performClick();
		assertFalse(button.isEnabled());
		assertEquals(View.VISIBLE, indicator.getVisibility());

		// Advancing one second passes the 500 ms delay, so the player is prepared and playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button.isEnabled());
		assertTrue(button.isSelected());
		assertTrue(circle.isSpinning());
		assertEquals(View.INVISIBLE, indicator.getVisibility());

		// A second click stops playback: the button is no longer selected and the circle stops
		// spinning, while the button stays enabled.
		button.performClick();
		assertFalse(button.isSelected());
		assertFalse(circle.isSpinning());
		assertTrue(button.isEnabled());
	}

	@Test
	public void playingWinsOverPreparing() throws Exception {
		LivePlusNewClassicCell cell = cell(0);
		// With both flags true the cell shows the playing state: selected, enabled and with the
		// small indicator hidden.
		cell.refreshUI(true, true);
		assertTrue(cell.getPlayButton().isSelected());
		assertTrue(cell.getPlayButton().isEnabled());
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.livepnewclassiccell_progress_small).getVisibility());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-xhdpi")
	public void smallScreensGetTheSmallCircleAndPicture() throws Exception {
		LivePlusNewClassicCell cell = cell(0);
		int small = cell.getResources().getDimensionPixelSize(R.dimen.livepnewclassiccell_button_small_size);
		assertEquals(small, cell.findViewById(R.id.livepnewclassiccell_progress).getLayoutParams().height);
		assertEquals(small, cell.findViewById(R.id.livepnewclassiccell_image).getLayoutParams().width);
	}
}
