package com.obvizo.v2.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.GBLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's files: the settings files shipped in the assets (named by a path without scheme), and
 * the items that it fetches by URL in the background into its local store, the "items" folder of
 * the cache. Results reach the callers on the main thread.
 */
public class DataManager {
	private static final String TAG = DataManager.class.getSimpleName();

	private static DataManager sInstance;

	private final Context mContext;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private DataManager(Context context) {
		mContext = context;
	}

	public static synchronized DataManager instance() {
		if (sInstance == null || sInstance.mContext != GBApplication.getAppContext()) {
			sInstance = new DataManager(GBApplication.getAppContext());
		}
		return sInstance;
	}

	private static boolean isShipped(String url) {
		return !url.contains("://");
	}

	/** The shipped file or the fetched item's bytes. */
	private InputStream open(String url) throws IOException {
		return isShipped(url) ? mContext.getAssets().open(url) : new URL(url).openStream();
	}

	/** The local place of an item: "/android_asset/path" for a shipped file, else its copy in the store. */
	public String getItemsAbsoluteUrl(String url) {
		if (url == null) {
			return null;
		}
		if (isShipped(url)) {
			return "/android_asset/" + url;
		}
		return new File(new File(mContext.getCacheDir(), "items"), Integer.toHexString(url.hashCode())).getAbsolutePath();
	}

	/** Copies the item into the store unless it is there; returns its local file. */
	private File fetch(String url) throws IOException {
		File file = new File(getItemsAbsoluteUrl(url));
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".part");
			try (InputStream in = open(url); OutputStream out = new FileOutputStream(part)) {
				copy(in, out);
			}
			part.renameTo(file);
		}
		return file;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}

	/** The font file of the settings; the default typeface where there is none. */
	public Typeface getTypeface(String url) {
		if (url == null || url.isEmpty()) {
			return Typeface.DEFAULT;
		}
		try {
			return isShipped(url) ? Typeface.createFromAsset(mContext.getAssets(), url) : Typeface.createFromFile(fetch(url));
		} catch (IOException | RuntimeException e) {
			GBLog.w(TAG, "No font " + url + ": " + e);
			return Typeface.DEFAULT;
		}
	}

	/** An image file of the settings, or null. */
	public Bitmap getSettingsBitmap(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		try (InputStream in = open(url)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			GBLog.w(TAG, "No image " + url + ": " + e);
			return null;
		}
	}

	public Drawable getSettingsDrawable(String url) {
		Bitmap bitmap = getSettingsBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
	}

	public Bitmap getBitmapFromResources(int id) {
		return BitmapFactory.decodeResource(mContext.getResources(), id);
	}

	public String getStringFromResources(int id) {
		try (InputStream in = mContext.getResources().openRawResource(id)) {
			return readText(in);
		} catch (IOException e) {
			throw new IllegalStateException("Unreadable resource " + id, e);
		}
	}

	public void loadItemImage(String url, ImageView view, Bitmap defaultBitmap) {
		loadItemImage(url, view, defaultBitmap, false, false, false);
	}

	/**
	 * Shows the default bitmap, fetches the image in the background, then shows it, faded in
	 * where asked. forceReload fetches it again though the store holds it; cacheOnly shows only
	 * what the store holds.
	 */
	public void loadItemImage(final String url, final ImageView view, Bitmap defaultBitmap, final boolean fadeIn,
			final boolean forceReload, final boolean cacheOnly) {
		view.setImageBitmap(defaultBitmap);
		view.setTag(url);
		if (url == null || url.isEmpty()) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(getItemsAbsoluteUrl(url));
				if (forceReload && !isShipped(url)) {
					file.delete();
				}
				final Bitmap bitmap;
				try {
					bitmap = isShipped(url) ? getSettingsBitmap(url) : (cacheOnly && !file.exists()) ? null
							: BitmapFactory.decodeFile(fetch(url).getPath());
				} catch (IOException e) {
					GBLog.w(TAG, "No image " + url + ": " + e);
					return;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A recycled view that shows another item by now keeps it.
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
							if (fadeIn) {
								view.setAlpha(0f);
								view.animate().alpha(1f);
							}
						}
					}
				});
			}
		});
	}

	/** Fetches the photo into the store, then hands its local path to the listener. */
	public void getItemPhoto(final String id, final String url, final IDataManager.ImageListener listener, int width, int priority) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String path = isShipped(url) ? getItemsAbsoluteUrl(url) : fetch(url).getAbsolutePath();
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.imageRetrieved(id, path);
						}
					});
				} catch (IOException e) {
					GBLog.w(TAG, "No photo " + url + ": " + e);
				}
			}
		});
	}

	/**
	 * Reads the section's feed, a JSON document at the section's feed URL, in the background. A
	 * URL without scheme names a file in the app's files folder. The listener gets null where the
	 * feed can't be read.
	 */
	public void loadSectionFeed(final String sectionId, final IDataManager.FeedListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject feed = null;
				try {
					URL base = new URL("file:" + mContext.getFilesDir().getAbsolutePath() + "/");
					try (InputStream in = new URL(base, Settings.getGbsettingsSectionsFeedUrl(sectionId)).openStream()) {
						feed = new JSONObject(readText(in));
					}
				} catch (Exception e) {
					GBLog.w(TAG, "Unreadable feed of " + sectionId + ": " + e);
				}
				final JSONObject result = feed;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.feedLoaded(result);
					}
				});
			}
		});
	}
}
