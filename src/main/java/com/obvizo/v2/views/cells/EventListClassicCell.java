/*
 * Inflates the event layout into the frame's content at construction. initUI must then run once,
 * because it looks up the text and image views that refresh writes into; it also styles them,
 * colours the timeline band, and sizes and places the thumbnail. refresh fills the views from one
 * GBEvent each time the row is bound, and shows the band only when the caller says the event opens
 * its section.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.UiUtils;

/**
 * An event's row: the timeline band with the day, shown on the first event of a day, then the
 * picture beside the title, the infos (the date) and the summary cut at the cesure offset.
 */
public class EventListClassicCell extends CommonCell2 {

	private TextView mTimeline, mTitle, mInfos, mSummary;
	private ImageView mThumb;
	private boolean mShowThumb;
	private int mCesureOffset;

	public EventListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.eventlistclassiccelllayout, mContent, true);
	}

	public void initUI(Context context, boolean showInfos, boolean showSummary, boolean showThumb,
			Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface, int subtitleSize, int subtitleColor,
			int cellBackgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition,
			int cesureOffset, int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor,
			int timelineBackgroundColor, String timelineBackgroundImageUrl, int timelineColor, int timelineSize,
			Typeface timelineTypeface, boolean isRtl) {
		super.initUI(context, borderColor, dividerType, dividerColor);
		mTimeline = (TextView) findViewById(R.id.eventlistclassiccell_timeline);
		mTitle = (TextView) findViewById(R.id.eventlistclassiccell_title);
		mInfos = (TextView) findViewById(R.id.eventlistclassiccell_infos);
		mSummary = (TextView) findViewById(R.id.eventlistclassiccell_summary);
		mThumb = (ImageView) findViewById(R.id.eventlistclassiccell_thumb);
		mShowThumb = showThumb;
		mCesureOffset = cesureOffset;
		mContent.setBackgroundColor(cellBackgroundColor);

		style(mTitle, titleTypeface, titleSize, titleColor, isRtl);
		style(mInfos, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		style(mSummary, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		style(mTimeline, timelineTypeface, timelineSize, timelineColor, isRtl);
		mInfos.setVisibility(showInfos ? VISIBLE : GONE);
		mSummary.setVisibility(showSummary ? VISIBLE : GONE);
		// A timeline image from the settings wins over the background colour; when none is found,
		// the colour is used.
		Bitmap timelineImage = DataManager.instance().getSettingsBitmap(timelineBackgroundImageUrl);
		if (timelineImage != null) {
			mTimeline.setBackground(new BitmapDrawable(getResources(), timelineImage));
		} else {
			mTimeline.setBackgroundColor(timelineBackgroundColor);
		}

		mThumb.setVisibility(showThumb ? VISIBLE : GONE);
		// The thumbnail is 64 dp high, and RECTANGLE makes it half again as wide, so at density 2
		// it is 128 px high and 192 px wide; otherwise it is square.
		int height = UiUtils.convertDpToPixel(64, context);
		ViewGroup.LayoutParams params = mThumb.getLayoutParams();
		params.height = height;
		params.width = thumbFormat == SettingsConstants.ThumbFormat.RECTANGLE ? height * 3 / 2 : height;
		// Removing the thumb and adding it back moves it to the end of its row, after its
		// siblings.
		if (thumbPosition == SettingsConstants.ThumbPosition.RIGHT) {
			LinearLayout row = (LinearLayout) mThumb.getParent();
			row.removeView(mThumb);
			row.addView(mThumb);
		}
		addCommonPadding();
	}

	static void style(TextView view, Typeface typeface, int size, int color, boolean isRtl) {
		view.setTypeface(typeface);
		// A size of 0 or less keeps the layout's size; setTextSize takes scaled pixels.
		if (size > 0) {
			view.setTextSize(size);
		}
		view.setTextColor(color);
		view.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
	}

	public void refresh(GBEvent event, Bitmap defaultThumb, boolean firstInSection) {
		mTimeline.setVisibility(firstInSection ? VISIBLE : GONE);
		mTimeline.setText(event.getWhenString());
		mTitle.setText(event.getTitle());
		mInfos.setText(event.getDate());
		String summary = event.getSummary();
		// An offset of 0 or less never cuts. With an offset of 10, a 25-character summary becomes
		// its first 10 characters plus an ellipsis, while a 10-character summary is left whole.
		if (mCesureOffset > 0 && summary.length() > mCesureOffset) {
			summary = summary.substring(0, mCesureOffset) + "…";
		}
		mSummary.setText(summary);
		if (mShowThumb) {
			// The image is loaded only when thumbnails show, so a hidden thumb starts no load.
			DataManager.instance().loadItemImage(event.getPicture(), mThumb, defaultThumb);
		}
	}
}
