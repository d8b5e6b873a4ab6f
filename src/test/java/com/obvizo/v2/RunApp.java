/*
 * Drives the app inside a Robolectric test. run builds the home activity, lets queued work finish
 * by idling the main looper, then hands the window's decor view to printTexts and draws the same
 * view into a bitmap that is written out as a PNG.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.activities.HomeRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: HomeRootActivity, or the section given by
 * -Dsection=ID as the menu opens it. Prints the texts shown and saves the window to
 * target/screen.png. Run with: mvn -q test -Dtest=RunApp [-Dsection=ID]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

	@Test
	public void run() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class);
		// Without -Dsection the intent carries no sectionId extra.
		if (System.getProperty("section") != null) {
			intent.putExtra("sectionId", System.getProperty("section"));
		}
		Activity activity = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
		// Twenty rounds of a 50 ms sleep followed by a looper idle, about one second in all, give
		// work started off the main thread time to post its results and have them run.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View window = activity.getWindow().getDecorView();
		printTexts(window);
		// The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier sets.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all its children, so only text that
		// shows gets printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text that is empty or only whitespace is left out.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
