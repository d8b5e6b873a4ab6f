/*
 * A list row built on CommonCell2 that shows an optional icon, an optional title and an arrow
 * tinted to the title color, over a background whose opacity is fixed at setup. The constructors
 * inflate the layout into mContent. initUI must then run before either refresh method, because it
 * looks up the three views and stores the show flags and opacity that those methods read. refresh
 * takes the icon as a settings drawable, while refreshColorMode builds it from a base bitmap, a
 * texture and a color.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public class NodeListClassicCell extends CommonCell2
{
    private ImageView mIcon;
    private TextView mTitle;
    private ImageView mArrow;
    private boolean mShowTitle;
    private boolean mShowIcon;

    private float mCellBackgroundOpacity;

    public NodeListClassicCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nodelistclassiccelllayout, mContent, true);
    }

    public NodeListClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.nodelistclassiccelllayout, mContent, true);
    }

    public NodeListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nodelistclassiccelllayout, mContent, true);
    }

    /**
     * The icon and title change only when their flags are set, but the background and the arrow
     * are updated on every call.
     */
    public void refresh(String title, int titleColor, int cellBackgroundColor, String iconPerso)
    {
    	if(mShowIcon)
    	{
    		mIcon.setImageDrawable(DataManager.instance().getSettingsDrawable(iconPerso));
    	}
    	
    	if(mShowTitle)
    	{
    		mTitle.setTextColor(titleColor);
    		mTitle.setText(title);
    	}
    	
    	mContent.setBackgroundColor((UiUtils.addOpacity(cellBackgroundColor, mCellBackgroundOpacity)));
    	// The arrow resource is decoded again and tinted with titleColor on every call, so the
    	// arrow follows the title color even when the title is hidden.
    	Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_list);
		Bitmap arrowBmp = UiUtils.createColoredBitmap(bmp, titleColor);
		mArrow.setImageBitmap(arrowBmp);
    	
    }
    
    public void refreshColorMode(String title, int titleColor, int cellBackgroundColor, String iconUrl,int iconColor,String iconTexture)
    {
    	if(mShowIcon)
    	{
    		// The icon is built from two settings bitmaps, one named by iconUrl and one by
    		// iconTexture, combined with iconColor.
    		mIcon.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getSettingsBitmap(iconUrl), DataManager.instance().getSettingsBitmap(iconTexture), iconColor));
    	}
    	
    	if(mShowTitle)
    	{
    		mTitle.setTextColor(titleColor);
    		mTitle.setText(title);
    	}
    	
    	mContent.setBackgroundColor((UiUtils.addOpacity(cellBackgroundColor, mCellBackgroundOpacity)));
    	Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_list);
		Bitmap arrowBmp = UiUtils.createColoredBitmap(bmp, titleColor);
		mArrow.setImageBitmap(arrowBmp);
    }

    public void initUI(Typeface titleTypeface, int titleSize, int separatorColor, float cellBackgroundOpacity, boolean showIcon, boolean showTitle, boolean isRtl)
    {
        // Sets up the CommonCell2 part with 0, a plain separator type and the given separator
        // color.
        super.initUI(getContext(), 0, SettingsConstants.SeparatorType.PLAIN, separatorColor);
        mIcon = (ImageView) findViewById(R.id.nodelistclassiccelllayout_image);
        mTitle = (TextView) findViewById(R.id.nodelistclassiccelllayout_title);
        mArrow = (ImageView) findViewById(R.id.nodelistclassiccelllayout_arrow);

        mCellBackgroundOpacity = cellBackgroundOpacity;
        mShowIcon = showIcon;
        // When the icon is hidden, mShowTitle is forced to true. The visibility test below uses
        // the raw showTitle, though, so with showIcon=false and showTitle=false the title view is
        // made invisible while refresh still writes its text.
        mShowTitle = showIcon ? showTitle : true;

        if(!showIcon)
        {
            mIcon.setVisibility(View.GONE);
        }

        if(!showTitle)
        {
            // INVISIBLE keeps the title's space in the row, while a hidden icon uses GONE and
            // takes no space.
            mTitle.setVisibility(View.INVISIBLE);
        }
        else
        {
            mTitle.setTextSize(titleSize);
            mTitle.setTypeface(titleTypeface);
        }
        
    	addCommonPadding();
    	
    }

}
