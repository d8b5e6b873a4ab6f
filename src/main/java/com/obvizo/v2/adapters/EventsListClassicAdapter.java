/*
 * Feeds a list view with one header row followed by one row per event of a section, and reads all
 * styling for the section once in the constructor. The owning EventListClassic supplies the header
 * view mFirstCell and the event list, which is read again on every count and every bind. List
 * position 0 maps to the header and position p maps to event p - 1. Each event row compares its
 * date label with the previous event's to decide whether it starts a new date section. Border and
 * divider flags depend on the event's place in the list, so they are set again on every bind,
 * recycled cells included.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.events.EventListClassic;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.EventListClassicCell;

public class EventsListClassicAdapter extends BaseAdapter {

	private final EventListClassic eventListClassic;
	private boolean showBorder;

    private Context mContext;
    private boolean mShowInfos, mShowSummary, mShowThumb;
    private Typeface mTitleTypeface;
    private int mTitleSize, mTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize, mSubtitleColor;
    private int mCellBackgroundColor;
    private SettingsConstants.ThumbFormat mThumbFormat;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;

    private Typeface mTimelineTypeface;
    private int mTimelineSize, mTimelineColor;
    private int mTimelineBackgroundColor;
    private String mTimelineBackgroundImageUrl;
    private boolean mIsRtl = false;

    protected String mSectionId;

    public EventsListClassicAdapter(EventListClassic eventListClassic, Context context, String sectionId){
        this.eventListClassic = eventListClassic;
        mContext = context;
        mSectionId = sectionId;

        // Every style value is read from the section settings only here, so cells built later
        // still use the values read when this adapter was made.
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        // Folds the opacity setting into the background colour through UiUtils.addOpacity, so
        // initUI receives a single colour value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mTimelineBackgroundColor = Settings.getGbsettingsSectionsTimelinebackgroundcolor(sectionId);
        mTimelineBackgroundImageUrl = Settings.getGbsettingsSectionsTimelinebackgroundimageImageurl(sectionId);
        mTimelineTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTimelinefontFonturl(sectionId));
        mTimelineSize = Settings.getGbsettingsSectionsTimelinefontSize(sectionId);
        mTimelineColor = Settings.getGbsettingsSectionsTimelinefontColor(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

    }

	@Override
	public int getCount() {
		// One extra row for the header, so an empty event list still gives a count of 1 and shows
		// the header.
		return eventListClassic.getmListItems().size() +1;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; getView reads events directly from eventListClassic.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        // Two view types keep an event cell from being recycled into the header slot and the
        // header from being recycled into an event slot, which the EventListClassicCell casts in
        // getView rely on.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Position 0 is the header cell, events start at position 1
        if(getItemViewType(position) == 0){
            if (convertView == null) {
                convertView = eventListClassic.mFirstCell;
                Resources res = mContext.getResources();
                // Height starts at the tab height and adds the circle band or pager height only
                // when subsections are enabled and there are more than one of them.
                int height = res.getDimensionPixelSize(R.dimen.listViewTabHeight);
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
                if(Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1){
                    if(template == SettingsConstants.CategoryTemplate.CIRCLEBAND)
                        height += res.getDimensionPixelSize(R.dimen.circlebandHeight);
                    else if(template == SettingsConstants.CategoryTemplate.PAGER){
                        height += res.getDimensionPixelSize(R.dimen.pagerHeight);
                    }
                }
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
        } else {
            // Shifts past the header so position becomes an index into getmListItems(): list row 3
            // reads event 2.
            position -= 1;
            if (convertView == null) {
                // New cells get all the section styling once; recycled cells keep it and are only
                // refreshed with event data below.
                EventListClassicCell alc = new EventListClassicCell(mContext);
                alc.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor, mTimelineBackgroundColor, mTimelineBackgroundImageUrl, mTimelineColor, mTimelineSize, mTimelineTypeface, mIsRtl);
                // A border colour of 0 turns borders off. mBorderColor never changes after the
                // constructor, so setting the flag when the first cell is built is enough.
                showBorder = mBorderColor != 0;
                convertView = alc;
            }
            // The first event always starts a section. A later event starts one only when its
            // when-string differs from the previous event's, so labels A, A, B give true, false,
            // true.
            boolean firstInSection = true;
            GBEvent currentEvent = eventListClassic.getmListItems().get(position);
            if(position > 0) {
                GBEvent previousEvent = eventListClassic.getmListItems().get(position - 1);
                if (!previousEvent.getWhenString().equals(currentEvent.getWhenString())) {
                    firstInSection = true;
                } else {
                    firstInSection = false;
                }
            }
            ((EventListClassicCell)convertView).refresh(currentEvent, mDefaultIcon, firstInSection);
            // The top border goes only on the first event and the bottom border only on the last.
            // Every event except the last also gets a divider.
            if(showBorder){
                ((EventListClassicCell) convertView).showBorders(true, position == 0, true, position == eventListClassic.getmListItems().size() - 1);
            }
            ((EventListClassicCell)convertView).showDivider(position != eventListClassic.getmListItems().size() - 1);


        }
		// In the header slot this returns the fragment's own mFirstCell, not a view created here.
		return convertView;
	}


}
