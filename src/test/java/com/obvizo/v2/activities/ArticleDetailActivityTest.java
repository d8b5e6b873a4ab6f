/*
 * Tests the article screen by starting it with a GBArticle whose one photo points at a temp file,
 * then reading what the activity loaded into its web view through Robolectric's shadow. Each test
 * resets the settings first. The tests check the filled page, the header image, the text-size
 * button, link routing and how scrolling moves the header and navbar.
 */
package com.obvizo.v2.activities;

import static com.obvizo.v2.activities.TestScreens.centerPixel;
import static com.obvizo.v2.activities.TestScreens.find;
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
import android.widget.Button;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.TestSettings;
import com.obvizo.v2.models.GBArticle;
import com.obvizo.v2.models.GBItemPhoto;
import com.obvizo.v2.views.GBNavbar;
import com.obvizo.v2.views.ObservableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Native graphics mode draws real pixels, which the header colour check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleDetailActivityTest {

	/**
	 * The temp file the article's photo URL points at; it holds three bytes rather than an image.
	 */
	private File mPhoto;

	@Before
	public void setUp() throws Exception {
		TestSettings.reset();
		mPhoto = File.createTempFile("photo", ".png");
		// Removed when the JVM exits; the bytes only give the file content, which the fade-in
		// check later expects to find copied under the cache dir.
		mPhoto.deleteOnExit();
		Files.write(mPhoto.toPath(), new byte[] {1, 2, 3});
	}

	private ArticleDetailActivity read(String content) {
		GBArticle article = new GBArticle("Spring", "Ann", "March 3", content,
				Arrays.asList(new GBItemPhoto("p1", "file://" + mPhoto.getPath())));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
				.putExtra("sectionId", "news").putExtra("article", article);
		return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
	}

	private static WebView web(Activity activity) {
		return find(activity.getWindow().getDecorView(), ObservableWebView.class);
	}

	private static String page(Activity activity) {
		// The HTML given to the web view's last loadDataWithBaseURL call, that is, the filled
		// template.
		return shadowOf(web(activity)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The first img is the one that becomes the header; the second carries the photo id, and PHOTO
	 * is replaced with the temp file's path.
	 */
	private static final String CONTENT = "<img src=\"images/about_header.png\"><p>Text</p><img id=\"p1\" src=\"file://PHOTO\">";

	@Test
	public void articleFillsTheTemplateAndItsPhotosFadeIn() throws Exception {
		final ArticleDetailActivity activity = read(CONTENT.replace("PHOTO", mPhoto.getPath()));
		String page = page(activity);
		// The first image is taken out of the content, so the content div starts straight with the
		// paragraph.
		assertTrue(page.contains("<h1>Spring</h1><h2>Ann, March 3</h2><div class=\"content\"><p>Text</p>"));
		assertTrue(page.contains("h2 { font-style: italic; }"));
		// the photo's URL is out of the page until its local copy is faded in
		assertFalse(page.contains(mPhoto.getPath()));
		assertTrue(page.contains("<img max-width=\"100%\" height=auto id=\"p1\" src=\"\">"));

		final ImageView header = (ImageView) activity.findViewById(R.id.fragment_detail_auto_imageview);
		// The header image loads asynchronously, so the test waits until its centre pixel turns
		// the expected blue.
		waitFor(() -> centerPixel(header) == Color.rgb(38, 120, 200));
		assertEquals(Color.rgb(38, 120, 200), centerPixel(header));

		final WebView web = web(activity);
		// Calling onPageFinished by hand stands in for the page load that Robolectric never
		// performs, and it starts the photo fade-in.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:fadeIn"));
		String fadeIn = shadowOf(web).getLastLoadedUrl();
		assertTrue(fadeIn, fadeIn.startsWith("javascript:fadeIn('p1', 'file://" + activity.getCacheDir()));
		assertTrue(new File(fadeIn.split("'")[3].substring("file://".length())).isFile());
	}

	@Test
	public void noHeaderWithoutAnImage() {
		Activity activity = read("<p>Only text</p>");
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_detail_auto_imageview).getVisibility());
		// Without a header image the page's top padding is 0.
		assertTrue(page(activity).contains("padding: 0.0px 8px 0px 8px;"));
	}

	@Test
	public void changedTextSizeReachesThePageAndWinsOverTheSectionsForTheNextArticle() {
		Activity activity = read("<p>Text</p>");
		// With the reset settings the page starts at 16px.
		assertTrue(page(activity).contains("font-size: 16px;"));

		// The navbar's third child is the larger-text button; one click goes from 16 to 18, and
		// the new size is pushed into the loaded page through JavaScript.
		Button larger = (Button) find(activity.getWindow().getDecorView(), GBNavbar.class).getChildAt(2);
		larger.performClick();
		assertEquals("javascript:setFontSize(18);", shadowOf(web(activity)).getLastLoadedUrl());

		// A new article opens at 18px, so the changed size outlives the activity and wins over the
		// section's own size.
		assertTrue(page(read("<p>Text</p>")).contains("font-size: 18px;"));
	}

	@Test
	public void linksAreRoutedAndAFailedPlayerFallsBackToTheViewer() {
		Activity activity = read("<p>Text</p>");
		WebView web = web(activity);
		// A goodbarberlink query opens the section named by its value, here grid.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/?goodbarberlink=grid");
		assertEquals("grid", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));

		String video = "http://localhost/?goodbarberyoutube=xyz";
		// Installing a player for video xyz lets the video link start it for a result.
		TestScreens.installVideoPlayer(activity, "xyz");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, video);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

		// Returning RESULT_CANCELED from the player makes the screen start a plain view of the
		// video URL instead.
		shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals(video, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void scrollShrinksThenHidesTheHeaderAndTheNavbarFollowsTheHideEffect() {
		Activity activity = read(CONTENT.replace("PHOTO", mPhoto.getPath()));
		View header = activity.findViewById(R.id.fragment_detail_auto_imageview);
		GBNavbar navbar = find(activity.getWindow().getDecorView(), GBNavbar.class);
		WebView web = web(activity);

		// A 100px scroll already shrinks the header to 120 and hides the navbar; at 300px the
		// header is hidden; scrolling back up to 50 shows both again.
		web.scrollTo(0, 100);
		assertEquals(120, header.getLayoutParams().height);
		assertEquals(View.INVISIBLE, navbar.getVisibility());

		web.scrollTo(0, 300);
		assertEquals(View.INVISIBLE, header.getVisibility());

		web.scrollTo(0, 50);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.VISIBLE, navbar.getVisibility());
	}
}
