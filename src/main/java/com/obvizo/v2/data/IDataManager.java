package com.obvizo.v2.data;

import org.json.JSONObject;

/** What DataManager hands back once its background work is done, on the main thread. */
public interface IDataManager {

	interface ImageListener {
		void imageRetrieved(String photoId, String absoluteUrl);
	}

	interface FeedListener {
		/** The section's feed, or null where it could not be read. */
		void feedLoaded(JSONObject feed);
	}
}
