/*
 * Feeds an expandable list view in which group 0 is a fixed header and every later group is a date
 * bucket of the section's events, with one child per event. refreshDateGroups builds mGroupLists,
 * the child count of each group, from the owning EventListExpandable's flat, ordered event list.
 * Every count and every mapping from group and child positions to an event index depends on
 * mGroupLists, so it has to be rebuilt whenever that list changes. Group rows show a date cell
 * bound to the last event of their bucket, and child rows reuse the classic event cell with
 * firstInSection set to false. Styling is read once from the section settings in the constructor.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.fragments.events.EventListExpandable;
import com.obvizo.v2.models.GBEvent;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.EventListClassicCell;
import com.obvizo.v2.views.cells.EventListExpandableDateCell;

import java.util.ArrayList;
import java.util.Date;

public class EventsListExpandableAdapter extends BaseExpandableListAdapter{


	private final EventListExpandable eventListExpandable;
    /**
     * Child count per group. Index 0 is the header with 0 children, so after refreshDateGroups the
     * entries add up to the number of events.
     */
    private ArrayList<Integer> mGroupLists = new ArrayList<Integer>();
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
    private int  mTimelineColor;
    private int mTimelineBackgroundSelectedColor;
    private int mTimelineSelectedColor;
    private Typeface mTimelineInfosTypeface;
    private int mTimelineInfosSelectedColor;
    private int mTimelineInfosColor;
    private boolean mIsRtl = false;

    protected String mSectionId;

    public EventsListExpandableAdapter(EventListExpandable eventListExpandable, Context context, String sectionId){
        this.eventListExpandable = eventListExpandable;
        mContext = context;
        mSectionId = sectionId;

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
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity);
        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        showBorder = mBorderColor != 0;
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);

        mTimelineBackgroundSelectedColor = Settings.getGbsettingsSectionsCellselectedcolor(sectionId);
        // The selected date-cell background reuses the list background opacity.
        mTimelineBackgroundSelectedColor = UiUtils.addOpacity(mTimelineBackgroundSelectedColor, opacity);
        mTimelineTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTimelinefontFonturl(sectionId));
        mTimelineColor = Settings.getGbsettingsSectionsTimelinefontColor(sectionId);
        mTimelineInfosSelectedColor = Settings.getGbsettingsSectionsInfostimelineoncolor(sectionId);
        mTimelineInfosColor = Settings.getGbsettingsSectionsInfostimelinefontColor(sectionId);
        mTimelineInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfostimelinefontUrl(sectionId));
        mTimelineSelectedColor = Settings.getGbsettingsSectionsTimelineoncolor(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

    }

    /**
     * Rebuilds the group sizes: group 0 is the header cell, every following entry holds
     * the number of events of one date group. Past and today's events stay in the current group.
     */
    public void refreshDateGroups(){
        mGroupLists.clear();
        int i = 0, j = 0;
        int size = eventListExpandable.getmListItems().size();
        // The header entry goes first so group indices match ExpandableListView group positions.
        mGroupLists.add(0);
        if(size != 0) {
            // A single event needs no date comparison and forms group 1 on its own.
            if (size == 1) {
                mGroupLists.add(1);
            } else {
                Date d = new Date();
                boolean isStillAtTheSameDate = true;

                // The loop runs one step past the last index so that i == size closes the open
                // group; j marks where the open group started.
                while (i <= size){
                    if(i>0 && i < size){
                        GBEvent currentEvent = eventListExpandable.getmListItems().get(i);
                        GBEvent previousEvent = eventListExpandable.getmListItems().get(i-1);
                        // An event joins the open group if it is before now, falls on today, or
                        // has the same when-string as the previous event; otherwise a new group
                        // starts at i. For past, past, future X, future X: i = 2 closes a group of
                        // 2 - 0 = 2, and i = 4 closes a group of 4 - 2 = 2, giving [0, 2, 2].
                        if(currentEvent.getDateObject(currentEvent.getDate()).before(d)
                            || DateUtils.isToday(currentEvent.getDateObject(currentEvent.getDate()).getTime())
                            || previousEvent.getWhenString().equals(currentEvent.getWhenString())) {
                            isStillAtTheSameDate = true;
                        } else {
                            isStillAtTheSameDate = false;
                        }
                    }
                    if(!isStillAtTheSameDate || i == size){
                        mGroupLists.add(i - j);
                        j = i;
                    }
                    i++;
                }
            }
        }
    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Group 2, child 3 gives 203. These ids are distinct only while each group holds fewer
		// than 100 children.
		return 100 * groupPosition + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Turns the group and child pair into an index into the flat event list.
        int position = getItemPositionWithGroupAndChildPositions(groupPosition, childPosition);
		if (convertView == null) {
            EventListClassicCell alc = new EventListClassicCell(mContext);
			// Children pass 0, null and 0 for the timeline background colour, background image url
			// and timeline size, which the classic adapter takes from the settings.
			alc.initUI(mContext, mShowInfos, mShowSummary, mShowThumb, mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor, mThumbFormat, mThumbPosition, mCesureOffset, mBorderColor, mDividerType, mDividerColor, 0, null, mTimelineColor, 0, mTimelineTypeface, mIsRtl);
			showBorder = mBorderColor != 0;
            convertView = alc;
		}
        // Children always pass false for firstInSection.
        GBEvent currentEvent = eventListExpandable.getmListItems().get(position);
        ((EventListClassicCell)convertView).refresh(currentEvent, mDefaultIcon, false);
		// Children never get a top border, and only the last child of the last group gets the
		// bottom border; every child keeps its divider.
		if (showBorder) {
			((EventListClassicCell) convertView).showBorders(true, false, true, isLastChild && groupPosition == mGroupLists.size() - 1);
		}
        ((EventListClassicCell)convertView).showDivider(true);
		return convertView;
	}

    /**
     * Adds the child counts of all earlier groups, then childPosition. With [0, 2, 2], group 2
     * child 1 maps to 0 + 2 + 1 = 3.
     */
    public int getItemPositionWithGroupAndChildPositions(int groupPosition, int childPosition){
        int poss = 0;
        for(int i = 0; i<groupPosition; i++)
            poss += mGroupLists.get(i);
        for(int i = 0; i<childPosition; i++)
            poss++;
        return poss;
    }

    /**
     * Reverses the mapping above by adding group sizes from group 1 until the running total covers
     * position. With [0, 2, 2], positions 0 and 1 give group 1 and position 2 gives group 2.
     * Expects at least one date group after the header entry.
     */
    public int getGroupPositionWithItemPosition(int position){
        int i = 1, count= 0;
        do{
            count+= mGroupLists.get(i);
            i++;
        } while(count-1 < position && i < mGroupLists.size());
        return (i-1);
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The header has its own group type, so it and the date cells are never recycled into each
        // other's slot.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 always reports 0, so the header row has no children to expand.
		return mGroupLists.get(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The count includes the header group, so an empty event list still gives 1 group.
		return mGroupLists.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GBLog.d("EXPANDABLE_ADAPTER", "gettingGROUPE VIEW " + groupPosition);

        if(groupPosition == 0) {
            if (convertView == null) {
                convertView = eventListExpandable.mFirstCell;
                Resources res = mContext.getResources();
                int height = res.getDimensionPixelSize(R.dimen.listViewTabHeight);
                SettingsConstants.CategoryTemplate template = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
                // Only the circle band template adds height here; a pager template adds nothing.
                if(Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1){
                    if(template == SettingsConstants.CategoryTemplate.CIRCLEBAND)
                        height += res.getDimensionPixelSize(R.dimen.circlebandHeight);
                }
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            }
        } else {
            if (convertView == null) {
                EventListExpandableDateCell alc = new EventListExpandableDateCell(mContext);
                alc.initUI(mContext, mTimelineTypeface, mTimelineColor, mTimelineSelectedColor, mTimelineInfosTypeface, mTimelineInfosColor, mTimelineInfosSelectedColor, mCellBackgroundColor, mTimelineBackgroundSelectedColor, mBorderColor, mDividerType, mDividerColor);
                convertView = alc;
            }
            // pos adds the child counts up to and including this group, then steps back one to the
            // group's last event. With [0, 2, 2], group 1 shows event 1 and group 2 shows event 3.
            int pos = 0;

            for(int i = 0; i<=groupPosition; i++){
                pos += mGroupLists.get(i);
            }
            pos--;
            ((EventListExpandableDateCell) convertView).refresh(eventListExpandable.getmListItems().get(pos), isExpanded);
            // showBorder is set from the border colour, so group rows show borders before any child
            // cell is built. Group 1 gets the top border. The last group gets the bottom
            // border only while collapsed, because when expanded its last child draws it.
            if (showBorder) {
                ((EventListExpandableDateCell) convertView).showBorders(true, groupPosition == 1, true, groupPosition == mGroupLists.size() - 1 && !isExpanded);
            }
            ((EventListExpandableDateCell) convertView).showDivider(groupPosition != 0 && !isExpanded);

        }
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// getGroupId and getChildId compute ids from positions alone.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
