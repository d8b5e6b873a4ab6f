/*
 * Holds an item photo's id and URL and lets Android pass it between components as a Parcel:
 * writeToParcel writes the two strings, and CREATOR rebuilds the photo from them in the same
 * order.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A photo of an item: the id of its place in the page and its URL. */
public class GBItemPhoto implements Parcelable {

	private final String mId;
	private final String mUrl;

	public GBItemPhoto(String id, String url) {
		mId = id;
		mUrl = url;
	}

	public String getId() {
		return mId;
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mUrl);
	}

	public static final Creator<GBItemPhoto> CREATOR = new Creator<GBItemPhoto>() {
		@Override
		public GBItemPhoto createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right, so the id is read first, matching the
			// order writeToParcel wrote them in.
			return new GBItemPhoto(source.readString(), source.readString());
		}

		@Override
		public GBItemPhoto[] newArray(int size) {
			return new GBItemPhoto[size];
		}
	};
}
