/*
 * Feeds a Twitter list screen whose first row is a header view owned by the fragment and whose
 * other rows each show one tweet from getmListTweets(). Styling is read from the section's
 * settings once in the constructor and handed to each tweet cell when it is created; recycled
 * cells only receive new data. Each row n at or after 1 maps to tweet n-1, since no page-info row
 * is inserted here.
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
import com.obvizo.v2.fragments.twitter.TwitterListBanner;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.TwitterListNewPhotoCell;

public class TwitterListBannerAdapter extends BaseAdapter {
	
	private Context context;
    private final TwitterListBanner twitterListBanner;
    protected String mSectionId;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private int mCellBackgroundColor;    
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private Bitmap mDefaultIcon;
	private boolean mIsRtl = false;
    private float mCornerRadius;

    public TwitterListBannerAdapter(TwitterListBanner twitterListBanner, Context context, String sectionId) {
    	this.twitterListBanner = twitterListBanner;        
        this.context = context;
        this.mSectionId = sectionId;
       
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity); 
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(sectionId);
        // A radius of -1 is replaced by 1 before being passed to the cells.
        mCornerRadius = (mCornerRadius == -1)? 1 : mCornerRadius;
    }

    @Override
    public int getCount() {
    	// One row per tweet plus the header: 5 tweets give 6 rows.
    	int nbItems = twitterListBanner.getmListTweets().size()+1;
    	return nbItems;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    
    @Override
    public int getItemViewType(int position) {
        // Two types keep the header from being recycled as a tweet cell, and the cast in getView
        // depends on that.
        if (position == 0) {
            return 0;
        } else {
        	return 1;
        }
    }


    @Override
    public int getViewTypeCount() {
    	// Only logs whether page info exists; the count stays 2 because no page-info row is shown
    	// here.
    	GBLog.v("TWITTER", String.valueOf(twitterListBanner.getmPageInfos() != null));
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	if (getItemViewType(position) == 0) {
			
				// The header ignores convertView: the fragment's view is returned on every call
				// and its height is reset each time.
				convertView = twitterListBanner.mFirstCell;
				Resources res = context.getResources();
				int height = res.getDimensionPixelSize(R.dimen.listViewTabHeight);
				SettingsConstants.CategoryTemplate scrollView  = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
				// Only the circle band template adds height, and only when more than one
				// subsection is enabled.
				if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)&& Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)>1) {
					if(scrollView == SettingsConstants.CategoryTemplate.CIRCLEBAND){
						height = height + res.getDimensionPixelSize(R.dimen.circlebandHeight);
					}
				}
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		        
			
        } else {
            // Tweet index is position - 1, so position 1 shows the first tweet and the last row,
            // at index size-1, gets no divider.
            final int itemPosition = position - 1;
            // Cells are styled once when created; a recycled convertView keeps that styling and
            // only gets new data below.
            if (convertView == null) {
            	TwitterListNewPhotoCell alc = new TwitterListNewPhotoCell(context);
            	alc.initUI(context, mTitleTypeface, mTitleSize, mTitleColor,
            			mSubtitleTypeface, mSubtitleSize, mSubtitleColor, mCellBackgroundColor,
            			mBorderColor, mDividerType, mDividerColor, mIsRtl, mCornerRadius);
				convertView=alc;
            }

            ((TwitterListNewPhotoCell) convertView).refresh(twitterListBanner.getmListTweets().get(itemPosition), mDefaultIcon);
            ((TwitterListNewPhotoCell) convertView).showBorders(true, itemPosition == 0, true, 
            				itemPosition == (twitterListBanner.getmListTweets().size()-1));
            ((TwitterListNewPhotoCell) convertView).showDivider(itemPosition != (twitterListBanner.getmListTweets().size()-1));
        }

    return convertView;

}

}
