/*
 * Inflates the day layout into the frame's content. initUI finds the two text views, sets their
 * typefaces and keeps the two colour pairs and the background pair. refresh then picks from each
 * pair by the expanded flag, so the same cell can be rebound in either state without running
 * initUI again.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBEvent;

/** The row of a day's group: the day and the date, in the selected colours while expanded. */
public class EventListExpandableDateCell extends CommonCell2 {

	private TextView mDay, mInfos;
	private int mDayColor, mDaySelectedColor, mInfosColor, mInfosSelectedColor, mBackgroundColor, mSelectedBackgroundColor;

	public EventListExpandableDateCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.eventlistexpandabledatecelllayout, mContent, true);
	}

	public void initUI(Context context, Typeface dayTypeface, int dayColor, int daySelectedColor, Typeface infosTypeface,
			int infosColor, int infosSelectedColor, int backgroundColor, int selectedBackgroundColor, int borderColor,
			SettingsConstants.SeparatorType dividerType, int dividerColor) {
		super.initUI(context, borderColor, dividerType, dividerColor);
		mDay = (TextView) findViewById(R.id.eventlistexpandabledatecell_day);
		mInfos = (TextView) findViewById(R.id.eventlistexpandabledatecell_infos);
		mDay.setTypeface(dayTypeface);
		mInfos.setTypeface(infosTypeface);
		mDayColor = dayColor;
		mDaySelectedColor = daySelectedColor;
		mInfosColor = infosColor;
		mInfosSelectedColor = infosSelectedColor;
		mBackgroundColor = backgroundColor;
		mSelectedBackgroundColor = selectedBackgroundColor;
		addCommonPadding();
	}

	public void refresh(GBEvent event, boolean expanded) {
		mDay.setText(event.getWhenString());
		mInfos.setText(event.getDate());
		// The colours are set on every refresh, so a recycled cell never keeps the other state's
		// colours.
		mDay.setTextColor(expanded ? mDaySelectedColor : mDayColor);
		mInfos.setTextColor(expanded ? mInfosSelectedColor : mInfosColor);
		// The selected background goes on the content only, which leaves the borders and divider
		// in their own colours.
		mContent.setBackgroundColor(expanded ? mSelectedBackgroundColor : mBackgroundColor);
	}
}
