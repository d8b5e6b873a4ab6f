/*
 * Robolectric tests of the "about" section, an article shown in a WebView under a native header
 * image and a navbar. page() reads the HTML last loaded into the WebView, and tap() hands a URL to
 * its WebViewClient and asserts that the client takes it over. The tests check the generated page,
 * the colours, and the top padding that leaves room for header and navbar. They also check where
 * each kind of link leads and how scrolling shrinks the header and moves the navbar. Settings
 * edits come before open(), which builds a new activity each time.
 */
package com.obvizo.v2.fragments.about;

import static com.obvizo.v2.activities.TestScreens.centerPixel;
import static com.obvizo.v2.activities.TestScreens.find;
import static com.obvizo.v2.activities.TestScreens.open;
import static com.obvizo.v2.activities.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.activities.TestScreens;
import com.obvizo.v2.data.TestSettings;
import com.obvizo.v2.views.GBNavbar;
import com.obvizo.v2.views.ObservableWebView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutListImageTest {

	/**
	 * A video link carrying id abc123 and a t parameter; the player test expects abc123 as the
	 * started intent's video_id.
	 */
	private static final String VIDEO = "http://localhost/watch?goodbarberyoutube=abc123&t=5";

	@Before
	public void setUp() {
		TestSettings.reset();
	}

	private static String page(Activity activity) {
		// The HTML last passed to loadDataWithBaseURL, as the shadow WebView recorded it.
		return shadowOf(find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the link in the about page. */
	private static void tap(Activity activity, String url) {
		WebView web = find(activity.getWindow().getDecorView(), ObservableWebView.class);
		// True means the client handled the link itself, so the WebView does not navigate to it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	@Test
	public void aboutSectionShowsItsArticleUnderItsHeader() throws Exception {
		HomeRootActivity activity = open("about");
		View window = activity.getWindow().getDecorView();
		String page = page(activity);
		assertTrue(page.contains("<p>We make section screens"));
		assertTrue(page.contains("h1 { letter-spacing: 1px; }"));
		assertTrue(page.contains("font-family:'sans-serif'; font-size:15px; color:rgba(33,33,33,1.00); text-align:left;"));
		// the header's URL and the photo's are out of the page: the header shows natively, the
		// photo is faded in once the page is there
		assertFalse(page.contains("about_header.png"));
		assertFalse(page.contains("about_photo.png"));
		// The photo's img tag stays in the page with an empty src, for the later fade-in to fill.
		assertTrue(page.contains("<img max-width=\"100%\" height=auto id=\"photo1\" src=\"\">"));
		assertEquals("Who we are", ((TextView) window.findViewById(R.id.article_title)).getText().toString());
		assertEquals(View.VISIBLE, window.findViewById(R.id.article_title).getVisibility());
		// the banner title is white, the navbar's title dark on the white bar
		assertEquals(Color.WHITE, ((TextView) window.findViewById(R.id.article_title)).getCurrentTextColor());
		assertEquals(0xff212121, find(find(window, GBNavbar.class), TextView.class).getCurrentTextColor());

		// the header's picture, a blue square, replaces the default one
		final ImageView header = (ImageView) window.findViewById(R.id.imageViewAbout);
		// The header picture replaces the default one in the background, so the test polls until
		// the blue shows before asserting.
		waitFor(() -> centerPixel(header) == Color.rgb(38, 120, 200));
		assertEquals(Color.rgb(38, 120, 200), centerPixel(header));

		WebView web = find(window, ObservableWebView.class);
		// Calling onPageFinished by hand simulates the page finishing loading; the client then
		// loads JavaScript that fades photo1 in from the asset file.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertEquals("javascript:fadeIn('photo1', 'file:///android_asset/images/about_photo.png', 100, -1);", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void plainAboutTemplatePutsTheTitleInThePage() throws Exception {
		// The about_list template puts the title into the HTML as an h1 and leaves the native
		// title INVISIBLE, so its space is kept.
		TestSettings.section("about").put("template", "about_list");
		HomeRootActivity activity = open("about");
		assertTrue(page(activity).contains("<h1>Who we are</h1>"));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.article_title).getVisibility());
	}

	@Test
	public void headerOnlyWithAnImageAndTextBelowHeaderAndNavbar() throws Exception {
		// with the HIDE effect the text starts below header and navbar: (200 + 56) / density 1
		assertTrue(page(open("about")).contains("padding: 256.0px 8px 0px 8px;"));

		TestSettings.section("about").getJSONObject("navbar").put("effect", "transparent");
		// With the transparent effect only the 200 px header is left above the text.
		assertTrue(page(open("about")).contains("padding: 200.0px 8px 0px 8px;"));

		// An article without images gets no header: the container is GONE and the top padding
		// drops to 0.
		TestSettings.section("about").getJSONObject("article").put("content", "<p>No picture</p>").put("images", new JSONArray());
		HomeRootActivity activity = open("about");
		assertEquals(View.GONE, activity.findViewById(R.id.imageViewAbout_container).getVisibility());
		assertTrue(page(activity).contains("padding: 0.0px 8px 0px 8px;"));
	}

	@Test
	public void linksOpenTheirSectionTheVideoPlayerOrTheirViewer() {
		HomeRootActivity activity = open("about");

		// A link naming a known section starts that section.
		tap(activity, "http://localhost/?goodbarberlink=grid");
		assertEquals("grid", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));

		// An unknown section falls back to a VIEW intent for the whole URL.
		tap(activity, "http://localhost/?goodbarberlink=nosuchsection");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/?goodbarberlink=nosuchsection", view.getDataString());

		tap(activity, "http://localhost/page.html");
		assertEquals("http://localhost/page.html", shadowOf(activity).getNextStartedActivity().getDataString());

		// nothing plays videos: the service-missing dialog
		tap(activity, VIDEO);
		// Nothing resolves the video app's intent here, so a dialog shows and no activity starts.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void videoLinkStartsThePlayerAndFailureFallsBackToTheViewer() {
		HomeRootActivity activity = open("about");
		// Registers resolve info for the player intent of abc123 so that the app finds the player
		// installed.
		TestScreens.installVideoPlayer(activity, "abc123");

		tap(activity, VIDEO);
		// The player is started for a result, so the activity hears how it ended.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("abc123", started.getStringExtra("video_id"));

		// Cancelled with null data, the returned initialization result reads as UNKNOWN_ERROR, and
		// the test expects the viewer for the same URL.
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals(VIDEO, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void scrollShrinksTheHeaderAndSlidesTheHiddenNavbarAway() {
		HomeRootActivity activity = open("about");
		View window = activity.getWindow().getDecorView();
		View header = window.findViewById(R.id.imageViewAbout_container);
		GBNavbar navbar = find(window, GBNavbar.class);
		WebView web = find(window, ObservableWebView.class);

		// Scrolled 150 px, the 200 px header shrinks to 200 - 150 = 50 while the navbar has not
		// moved.
		web.scrollTo(0, 150);
		assertEquals(50, header.getLayoutParams().height);
		assertEquals(0, ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).topMargin);

		// At 228 the scroll is 228 - 200 = 28 px past the header, and the navbar slides up by the
		// same 28 px.
		web.scrollTo(0, 228);
		assertEquals(0, header.getLayoutParams().height);
		assertEquals(-28, ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).topMargin);
		assertEquals(View.VISIBLE, navbar.getVisibility());

		// At 400 the navbar is made INVISIBLE instead of being moved further up.
		web.scrollTo(0, 400);
		assertEquals(0, header.getLayoutParams().height);
		assertEquals(View.INVISIBLE, navbar.getVisibility());
	}
}
