package com.obvizo.v2.models;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An event of a feed: title, summary, picture URL and start date, "yyyy-MM-dd HH:mm". */
public class GBEvent {

	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	private final String mTitle;
	private final String mSummary;
	private final String mPicture;
	private final String mDate;

	public GBEvent(JSONObject entry) {
		mTitle = entry.optString("title");
		mSummary = entry.optString("summary");
		mPicture = entry.optString("picture", null);
		mDate = entry.optString("date");
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getPicture() {
		return mPicture;
	}

	/** The start date's text. */
	public String getDate() {
		return mDate;
	}

	/** The date of the text; null where it is not one. */
	public Date getDateObject(String date) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The day of the start, the same text for two events of one day. */
	public String getWhenString() {
		return DateFormat.getDateInstance(DateFormat.FULL).format(getDateObject(mDate));
	}
}
