package com.obvizo.v2.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a section the way the menu does, and finds views in it. */
public class TestScreens {

	public static HomeRootActivity open(String sectionId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId);
		HomeRootActivity activity = Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main thread's work until the condition holds, for work done in the background. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Writes the feed file that the shipped settings name, e.g. "events.json". */
	public static void writeFeed(String name, String json) throws java.io.IOException {
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "feeds/" + name);
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), json.getBytes("UTF-8"));
	}

	/** The first view of the type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The pixel at the centre of the view's bitmap. */
	public static int centerPixel(android.widget.ImageView view) {
		android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Makes the video player's intent for the video resolve, as where the video app is installed. */
	public static void installVideoPlayer(android.app.Activity activity, String videoId) {
		Intent player = com.google.android.youtube.player.YouTubeStandalonePlayer.createVideoIntent(activity, "", videoId);
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.google.android.youtube";
		info.activityInfo.name = "Player";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(player, info);
	}

	/** The started activity's section, or null. */
	public static String startedSection(android.app.Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getStringExtra("sectionId");
	}
}
