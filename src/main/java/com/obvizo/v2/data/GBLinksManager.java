package com.obvizo.v2.data;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.activities.HomeRootActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Internal links: a link whose internal-link parameter names a section of the app opens that
 * section, as the YouTube parameter of a link names a video.
 */
public class GBLinksManager {

	public interface DeepLinkListener {
		void onDeepLinkingFailed(String url);
	}

	private static final Pattern INTERNAL_LINK = Pattern.compile("goodbarberlink=([^?&]+)");

	private static GBLinksManager sInstance;

	public static synchronized GBLinksManager instance() {
		if (sInstance == null) {
			sInstance = new GBLinksManager();
		}
		return sInstance;
	}

	/**
	 * Returns false for a link that is not internal. An internal link opens its section, or goes
	 * to the listener where the settings hold no such section; either way it returns true.
	 * sectionId is the section of the page holding the link; the flag is read by nothing here.
	 */
	public boolean launchInternalLinkChecking(Activity activity, DeepLinkListener listener, String url, String sectionId, boolean flag) {
		Matcher m = INTERNAL_LINK.matcher(url);
		if (!m.find()) {
			return false;
		}
		String target = m.group(1);
		if (Settings.getGbsettingsSectionsTemplate(target) == null) {
			listener.onDeepLinkingFailed(url);
		} else {
			activity.startActivity(new Intent(activity, HomeRootActivity.class).putExtra("sectionId", target));
		}
		return true;
	}
}
