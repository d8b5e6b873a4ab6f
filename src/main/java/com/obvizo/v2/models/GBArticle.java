/*
 * Holds an article's texts and photos, fills a tagged template with them, and can be passed
 * through a Parcel. writeToParcel and createFromParcel must keep the same field order.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** An article: its texts and its photos. */
public class GBArticle implements Parcelable {

	private final String mTitle;
	private final String mAuthor;
	private final String mDate;
	private final String mContent;
	private final List<GBItemPhoto> mImages;

	public GBArticle(String title, String author, String date, String content, List<GBItemPhoto> images) {
		mTitle = title;
		mAuthor = author;
		mDate = date;
		mContent = content;
		mImages = images;
	}

	public List<GBItemPhoto> getImages() {
		return mImages;
	}

	/** The template with the article's values in place of its [TITLE], [AUTHOR], [DATE] and [CONTENT] tags. */
	public String replaceTagsInString(String template) {
		// String.valueOf turns a null field into the text "null", so a null author makes "By
		// [AUTHOR]" read "By null". Each replace swaps every occurrence of its tag.
		return template.replace("[TITLE]", String.valueOf(mTitle)).replace("[AUTHOR]", String.valueOf(mAuthor))
				.replace("[DATE]", String.valueOf(mDate)).replace("[CONTENT]", String.valueOf(mContent));
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mAuthor);
		dest.writeString(mDate);
		dest.writeString(mContent);
		// A null list writes a -1 length, and createTypedArrayList then gives back null.
		dest.writeTypedList(mImages);
	}

	public static final Creator<GBArticle> CREATOR = new Creator<GBArticle>() {
		@Override
		public GBArticle createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the four readString calls take title,
			// author, date and content in the order they were written.
			return new GBArticle(source.readString(), source.readString(), source.readString(), source.readString(),
					source.createTypedArrayList(GBItemPhoto.CREATOR));
		}

		@Override
		public GBArticle[] newArray(int size) {
			return new GBArticle[size];
		}
	};
}
