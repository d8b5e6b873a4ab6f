/*
 * Builds the pages of the home slate menu: each page is a vertical column of section titles, and
 * tapping a title opens HomeRootActivity for that section. The constructor reads the section
 * targets and works out how many titles fit on one page from the screen height and the configured
 * item count. getCount and instantiateItem then both slice the target array by that page size. The
 * page-size and section-count fields are static, so constructing another adapter changes them for
 * every instance.
 */
package com.obvizo.v2.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.activities.HomeRootActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.UiUtils;

public class SlateMenuPagerAdapter extends PagerAdapter {
	private static final String TAG = SlateMenuPagerAdapter.class.getSimpleName();

	/**
	 * Static, like the page size below, so the values are shared by all instances and set by the
	 * most recent constructor call.
	 */
	private static int nbSections;
	private static int nbItemsPerPage;
	/**
	 * Section ids in menu order; index i is the i-th title across all pages and is the id sent
	 * when that title is tapped.
	 */
	private String [] mTargets;
	private int itemsTextSize;

	private Activity slateActivity;

	public SlateMenuPagerAdapter(Activity activity){
		this.slateActivity = activity;
		
		// get section targets
		mTargets = Settings.getGbsettingsRootTargets();
		nbSections = mTargets.length;

		// Calculate the number of items per page
		nbItemsPerPage = calculateNbItemsPerPage();

		// Caps the page size at the section count so a short menu is not padded with empty rows;
		// e.g. 3 sections with 6 per page gives 3 rows on one page. With zero sections this
		// becomes 0, and getCount then yields 0 pages because 0.0/0.0 is NaN, which casts to 0.
		nbItemsPerPage = Math.min(nbItemsPerPage, nbSections);
		
		itemsTextSize = Settings.getGbsettingsRootSlateTextfontSize();
	}
	
	/**
	 * Chooses rows per page from the screen height in dp. In auto mode (setting -1) it is 6, or 5
	 * below 490dp. In custom mode the configured count is kept but capped by height band: 6 below
	 * 430dp, 7 below 490, 8 below 540, 9 below 580, else 10. E.g. a setting of 9 on a 520dp screen
	 * falls in the under-540 band and gives 8.
	 */
	private int calculateNbItemsPerPage(){
		//calc nb item per page in function of screen size 
		int nbItems = 6;
        Point screenSizePixels = UiUtils.getScreenDimensions(slateActivity);
        // Converting to dp keeps the height thresholds below independent of screen density.
        int screenHeightDp = (int) UiUtils.convertPixelsToDp(screenSizePixels.y, slateActivity);
        int customNbItemsPerPage = Settings.getGbsettingsRootHomemenunbitems(); //the number of menuitems set in the settings, -1 for auto
        GBLog.d(TAG, "screen height in dp = "+String.valueOf(screenHeightDp));
        

        if(customNbItemsPerPage == -1){
        	//Auto mode
        	if (screenHeightDp < 490) {
	            nbItems = 5;
	        }
        }
        else{
        	//custom mode
	        if (screenHeightDp < 430){
	            nbItems = Math.min(customNbItemsPerPage, 6);
	        } 
	        else if (screenHeightDp < 490){
	            nbItems = Math.min(customNbItemsPerPage, 7);
	        }
	        else if (screenHeightDp < 540){
	            nbItems = Math.min(customNbItemsPerPage, 8);
	        } 
	        else if (screenHeightDp < 580){
	            nbItems = Math.min(customNbItemsPerPage, 9);
	        } 
	        else{
	            nbItems = Math.min(customNbItemsPerPage, 10);
	        }
        }
        
        return nbItems;
	}
	
    /**
     * Rounds up so a partly filled last page still counts: 12 sections at 8 per page gives
     * ceil(1.5) = 2 pages.
     */
    @Override
    public int getCount(){
        //calculate the number of pages
        int totalNbPages = (int)Math.ceil((double)nbSections/(double)nbItemsPerPage); //calculate the number of pages we need
        return totalNbPages;
    } 
    
    /**
     * Builds one page, adds it to the container and returns the page view itself as the key
     * object.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        
        LinearLayout v = new LinearLayout(container.getContext());
        ViewGroup.LayoutParams vParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(vParams);
        v.setOrientation(LinearLayout.VERTICAL);
        // The weight sum equals the page size and every label has weight 1, so each row gets an
        // equal share of the height even on a partly filled page.
        v.setWeightSum(nbItemsPerPage);
        // The page has to be attached here; destroyItem later removes this same view.
        container.addView(v);
        
        //label creation
        for(int i=position*nbItemsPerPage; i < (nbItemsPerPage*position)+nbItemsPerPage; i++){
        	// Final copy of the loop index for the click listener. Page p covers indices p*n to
        	// p*n+n-1; e.g. with n=8, page 1 covers 8 to 15.
        	final int itemPosition = i;
            
            TextView menuTitle = new TextView(container.getContext());
            menuTitle.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            menuTitle.setLayoutParams(lParams);

            // Indices past the last section can only occur on the last page; they get a blank
            // label with no listener, which keeps the rows aligned.
            if(i < nbSections){
            	menuTitle.setText(Settings.getGbsettingsSectionsTitle(mTargets[i]));
            	menuTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSlateTextfontUrl(mTargets[i])));
            	menuTitle.setTextSize(itemsTextSize);
            	menuTitle.setTextColor(Settings.getGbsettingsSectionsSlateTextfontColor(mTargets[i]));
            	
            	menuTitle.setOnClickListener(
            		new View.OnClickListener() {
            			@Override
	        	        public void onClick(View v) {
            				Intent intent = new Intent(slateActivity, HomeRootActivity.class);
            				intent.putExtra("sectionId", mTargets[itemPosition]);
				        	slateActivity.startActivity(intent);
				        	// Called right after startActivity so the fade animations replace the
				        	// default transition for this launch.
				        	slateActivity.overridePendingTransition(R.anim.splash_fade_in, R.anim.fadeout);
	        	        }
            		});
            }
            else{
            	menuTitle.setText(" ");
            }
                    
            v.addView(menuTitle);
        }

        return v;
    }
    
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem uses the page view as its key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    
	public int getNbItemsPerPage() {
		return nbItemsPerPage;
	}
}
