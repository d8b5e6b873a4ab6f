/*
 * Robolectric tests of the "tweets" section with native graphics, over a two-tweet feed written in
 * setUp. The first tweet has a handle, date, avatar and photo, and the second only a name and
 * text. tweets() opens the section and polls until the header and both tweets are rows. The tests
 * then inspect row views taken from the adapter, including an avatar drawn into a bitmap.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.waitFor;
import static com.obvizo.v2.activities.TestScreens.writeFeed;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.TestSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the avatar test
 * reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterTest {

	@Before
	public void setUp() throws Exception {
		TestSettings.reset();
		// Written before each test opens the section; the image paths name pictures under the
		// app's assets.
		writeFeed("tweets.json", "{\"items\":[{\"name\":\"Ann\",\"handle\":\"ann\",\"text\":\"Hello\",\"date\":\"2h\","
				+ "\"avatar\":\"images/about_header.png\",\"photo\":\"images/about_photo.png\"},{\"name\":\"Bob\",\"text\":\"Bye\"}]}");
	}

	private static ListView tweets() throws Exception {
		final ListView list = find(open("tweets").getWindow().getDecorView(), ListView.class);
		// Three rows are the header and the two tweets.
		waitFor(() -> list.getAdapter().getCount() == 3);
		return list;
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void tweetsFollowTheHeaderRowWithTheirPhotoWhereTheyHaveOne() throws Exception {
		ListView list = tweets();
		ViewGroup first = (ViewGroup) list.getAdapter().getView(1, null, list);
		ViewGroup last = (ViewGroup) list.getAdapter().getView(2, null, list);
		assertEquals("Ann", text(first, R.id.twittercell_name));
		// The feed stores the handle without "@", and the cell adds it.
		assertEquals("@ann", text(first, R.id.twittercell_handle));
		assertEquals("Hello", text(first, R.id.twittercell_text));
		assertEquals("2h", text(first, R.id.twittercell_date));
		assertEquals(View.VISIBLE, first.findViewById(R.id.twittercell_photo).getVisibility());
		assertEquals("Bye", text(last, R.id.twittercell_text));
		assertEquals(View.GONE, last.findViewById(R.id.twittercell_photo).getVisibility());
		// the last tweet closes the block with its bottom border and no divider
		assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
		assertEquals(View.GONE, first.getChildAt(3).getVisibility());
		assertEquals(View.GONE, last.getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, last.getChildAt(3).getVisibility());
	}

	@Test
	public void avatarIsTheDefaultPictureRoundedByTheRadiusOfMinusOneTakenAsOne() throws Exception {
		// a square default picture, so that only the rounding leaves the corners blank
		TestSettings.section("tweets").getJSONObject("defaultthumb").getJSONObject("image").put("url", "images/about_header.png");
		ListView list = tweets();
		// Row 2 is Bob's tweet, which names no avatar, so it shows the default picture set above.
		View avatar = list.getAdapter().getView(2, null, list).findViewById(R.id.twittercell_avatar);
		// Measures and lays the avatar out at 48 by 48 px so it has a size to draw at outside any
		// real layout pass.
		avatar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
		avatar.layout(0, 0, 48, 48);
		Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		avatar.draw(new Canvas(drawn));
		// The centre keeps the picture's blue, while the pixel at (4, 4), near the top-left
		// corner, is fully transparent from the rounding.
		assertEquals(Color.rgb(38, 120, 200), drawn.getPixel(24, 24));
		assertEquals(0, Color.alpha(drawn.getPixel(4, 4)));
	}
}
