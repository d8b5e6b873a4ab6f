/*
 * Feeds a SoundCloud list screen. Its rows are, in order, a header view owned by the fragment, an
 * optional page-info row present only when getmPageInfos() is non-null, and then one row per list
 * item. All styling is read from the section's settings once in the constructor and passed to each
 * cell when the cell is first built. Later calls only refresh recycled cells with new data.
 * getCount, getItemViewType and getView all depend on that same page-info rule, so changing it
 * means changing all three.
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
import com.obvizo.v2.fragments.sound.SoundCloudListClassic;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.views.cells.CommonCell2;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell1;
import com.obvizo.v2.views.cells.SoundCloudListClassicCell2;

public class SoundCloudListClassicAdapter extends BaseAdapter {
    private Context context;
    private final SoundCloudListClassic soundListClassic;
    protected String mSectionId;
    
    private boolean mShowInfos;
    private boolean mShowThumb;
    
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;
    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;
    private int mCellBackgroundColor;
    private SettingsConstants.ThumbPosition mThumbPosition;
    private Bitmap mDefaultIcon;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private Bitmap nbTracksDrawable;
    private Bitmap nbFollowersDrawable;
    private Bitmap nbLikesDrawable;
    private Bitmap nbPlaybacksDrawable;
    private int mIsPlayingIconBackgroundColor;
    private int mIsPlayingIconColor;
    private boolean mIsRtl = false;
    
    public SoundCloudListClassicAdapter(SoundCloudListClassic soundListClassic, Context context, String sectionId) {
    	this.soundListClassic = soundListClassic;        
        this.context = context;
        this.mSectionId = sectionId;
       
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(sectionId);
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(sectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(sectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(sectionId);
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        // Merges the configured opacity into the background colour once, so every cell receives
        // the final colour.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, opacity); 
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mDefaultIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mIsPlayingIconBackgroundColor = Settings.getGbsettingsSectionsIsplayingiconbackgroundcolor(sectionId);
        mIsPlayingIconColor = Settings.getGbsettingsSectionsIsplayingiconcolor(sectionId);
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

        // The four stat icons are tinted with the subtitle colour so they match the stat text.
        // Tracks and followers icons go to the page-info cell; playbacks and likes icons go to
        // item cells.
        nbTracksDrawable = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.ico_tracks), mSubtitleColor);
        nbFollowersDrawable = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.ico_followers), mSubtitleColor);
        nbLikesDrawable = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.ico_likes), mSubtitleColor);
        nbPlaybacksDrawable = UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.ico_playback), mSubtitleColor);

    }

    @Override
    public int getCount() {
        // One extra row for the header, plus one more for page info when it exists: 10 items with
        // page info give 12 rows.
        int count = soundListClassic.getmListItems().size() + 1;
        if (soundListClassic.getmPageInfos()!=null) {
        	count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from the fragment's lists, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, type 1 is the page-info row (only at position 1, and only when
        // page info exists), and type 2 is an item row. Separate types stop the list from passing
        // a header or page-info view back as the convertView of another kind of row, and the casts
        // in getView depend on that.
        if (position == 0) {
            return 0;
        } else if ((soundListClassic.getmPageInfos()!=null) && ((position - 1) == 0)) {
        	return 1;
        } else {
        	return 2;
        }
    }


    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType can return.
        return 3;
    }


    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	if (getItemViewType(position) == 0) {
			if (convertView == null) {
				// The header is the fragment's own view; it is sized only when first handed out,
				// and a recycled header is returned unchanged.
				convertView = soundListClassic.mFirstCell;
				Resources res = context.getResources();
				int height = res.getDimensionPixelSize(R.dimen.listViewTabHeight);
				SettingsConstants.CategoryTemplate scrollView  = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
				// Height is added only when more than one subsection is enabled, by the height of
				// the circle band or pager template; any other template keeps the plain tab
				// height.
				if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)&& Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)>1) {
					if(scrollView == SettingsConstants.CategoryTemplate.CIRCLEBAND){
						height = height + res.getDimensionPixelSize(R.dimen.circlebandHeight);
					}
					else if(scrollView == SettingsConstants.CategoryTemplate.PAGER){
						height = height + res.getDimensionPixelSize(R.dimen.pagerHeight);
					}
				}
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		        
			}
        } else {
            // Skips the header: with page info, itemPosition 0 is the page-info row and items
            // start at 1.
            final int itemPosition = position - 1;
            if (convertView == null) {
            	if ((soundListClassic.getmPageInfos() != null) && (itemPosition == 0)) {
            		SoundCloudListClassicCell1 slc = new SoundCloudListClassicCell1(context);
            		slc.initUI(context, mTitleTypeface, mTitleSize, mTitleColor,
            				mSubtitleTypeface, mSubtitleSize, mSubtitleColor, nbTracksDrawable, 
                			nbFollowersDrawable, mCellBackgroundColor, mBorderColor, 
                			mDividerType, mDividerColor, mIsRtl);
                	convertView = slc;
            	} else {
            		SoundCloudListClassicCell2 slc = new SoundCloudListClassicCell2(context);
            		slc.initUI(context, mTitleTypeface, mTitleSize, mTitleColor,
            				mSubtitleTypeface, mSubtitleSize, mSubtitleColor, nbPlaybacksDrawable, 
                			nbLikesDrawable, mShowInfos, mShowThumb, mCellBackgroundColor, 
                			mThumbPosition, mBorderColor, mDividerType, mDividerColor,
                			mIsPlayingIconBackgroundColor, mIsPlayingIconColor, mIsRtl);
                	convertView = slc;
            	}
            }
            // The cell's class picks the refresh path; view types ensure that a recycled cell
            // always matches its row.
            if (convertView instanceof SoundCloudListClassicCell1) {
            	((SoundCloudListClassicCell1) convertView).refresh(soundListClassic.getmPageInfos(), mDefaultIcon);
            } else {
            	// Also skips the page-info row: with page info, position 5 gives itemPosition 4
            	// and list index 3; without it, list index 4.
            	int ind = itemPosition;
            	if (soundListClassic.getmPageInfos()!=null) {
            		ind--;
            	}
            	((SoundCloudListClassicCell2) convertView).refresh(soundListClassic.getmListItems().get(ind), mDefaultIcon);
            }
            // The last row is getCount() - 2 in itemPosition, which counts the page-info row.
            ((CommonCell2) convertView).showBorders(true, itemPosition == 0,
                        					true, itemPosition == (getCount() - 2));
            ((CommonCell2) convertView).showDivider(itemPosition != (getCount() - 2));
            
        }

    // Returns the fragment's header for type 0, otherwise the newly built or recycled cell.
    return convertView;

}

}
