/*
 * Renders one live-plus cell: a tinted play button, a progress circle and a small loading spinner,
 * plus the item's duration text and image when an item is given. initUI must run first, because it
 * inflates the layout and stores the views that getPlayButton, refreshUI and stopSpinning read;
 * before that those fields are null. refreshUI turns the player state into the circle's spinning,
 * the button's selected and enabled flags, and the spinner's visibility. On screens shorter than
 * 530 dp the circle and the image are shrunk to a smaller dimension.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.LiveplusNewClassicInfosCellAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBLivePlus;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.RoundedImageView;
import com.obvizo.v2.views.SCProgressCircle;

public class LivePlusNewClassicCell extends RelativeLayout {

	SCProgressCircle mProgressCircle;
    ImageButton playButton;
    ProgressBar loadingIndicator;

	public LivePlusNewClassicCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context 	, attrs, defStyle);
	}

	public LivePlusNewClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LivePlusNewClassicCell(Context context) {
		super(context);
	}
	
	public void initUI(int backgroungColor, int playerColor, int infosColor, int infosSize, Typeface infosTypeface, GBLivePlus liveItem, LiveplusNewClassicInfosCellAdapter container,String defaultThumb)
    {
    	// attachToRoot is true, so the layout's children become children of this cell and the
    	// findViewById calls below can find them.
    	LayoutInflater.from(getContext()).inflate(R.layout.livepnewclassiccelllayout, this, true);
		
    	this.setBackgroundColor(backgroungColor);
    	this.setGravity(Gravity.CENTER);
    	
		playButton = (ImageButton) findViewById(R.id.livepnewclassiccell_button);
		playButton.setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);

		mProgressCircle = (SCProgressCircle) findViewById(R.id.livepnewclassiccell_progress);
        loadingIndicator = (ProgressBar) findViewById(R.id.livepnewclassiccell_progress_small);
        // mutate() gives this ProgressBar its own drawable state, so the tint does not reach other
        // views that share the same indeterminate drawable.
        loadingIndicator.getIndeterminateDrawable().mutate().setColorFilter(playerColor, PorterDuff.Mode.MULTIPLY);
        
		// Every circle color comes from the one player color: two copies run through addOpacity
		// with factors 0.15 and 0.4, then the color as given.
		mProgressCircle.initUI(UiUtils.addOpacity(playerColor, 0.15f),UiUtils.addOpacity(playerColor, 0.4f),playerColor,getResources().getDimensionPixelSize(R.dimen.progress_Circle_Thickness));

		// We need also to resize for small devices
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	float density = dm.density; 
    	// Converts the screen height to dp by dividing pixels by density. For example, 800 px at
    	// density 2.0 gives 400 dp and takes the small-size path, while 1280 px at 2.0 gives 640
    	// dp and keeps the layout sizes.
    	int dpHeight = (int) (dm.heightPixels / density);
    	
    	if(dpHeight < 530)
    	{
			int size = getResources().getDimensionPixelSize(R.dimen.livepnewclassiccell_button_small_size);

			LayoutParams params = (LayoutParams) mProgressCircle.getLayoutParams();
			// Only the circle's height is replaced; its width keeps the value from the layout.
			params.height = size;
			mProgressCircle.setLayoutParams(params);
    	}
		
		// With a null item, only the controls are set up, and the text and image keep their layout
		// defaults.
		if (liveItem != null)
		{
			TextView text = (TextView) findViewById(R.id.livepnewclassiccell_text);
			text.setText(Utils.secondsToTimer(liveItem.getDuration()));
			text.setTextColor(infosColor);
			text.setTypeface(infosTypeface);
			text.setTextSize(infosSize);
			
			RoundedImageView mImage = (RoundedImageView) findViewById(R.id.livepnewclassiccell_image);
			mImage.setImageRadius(1.0f);
			mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			

	    	// Repeats the same 530 dp test, but here the image gets both height and width set to
	    	// the small size.
	    	if(dpHeight < 530)
	    	{
				int size = getResources().getDimensionPixelSize(R.dimen.livepnewclassiccell_button_small_size);
				LayoutParams params = (LayoutParams) mImage.getLayoutParams();
				params.height = size;
				params.width = size;
				mImage.setLayoutParams(params);
	    	}
	    	
			DataManager.instance().loadItemImage(liveItem.getSongImage(), mImage, DataManager.instance().getSettingsBitmap(defaultThumb) , true, false, false);
		}

    }
	
    public View getPlayButton()
    {
    	return playButton;
    }
    
    /**
     * isPreparing is read only when isPlaying is false, so the cell has three states: playing,
     * preparing, or idle.
     */
    public void refreshUI(boolean isPlaying, boolean isPreparing)
    {
        if (isPlaying)
        {
        	// The check avoids calling spin() again on a circle that is already spinning.
        	if (!mProgressCircle.isSpinning())
        		mProgressCircle.spin();
        	playButton.setSelected(true);
            playButton.setEnabled(true);
            loadingIndicator.setVisibility(INVISIBLE);
        }
        else
        {
        	mProgressCircle.stopSpinning();
            playButton.setSelected(false);
            if (isPreparing)
            {
                // While preparing, the button is disabled and the spinner is shown in its place.
                playButton.setEnabled(false);
                loadingIndicator.setVisibility(VISIBLE);
            }
            else
            {
                playButton.setEnabled(true);
                loadingIndicator.setVisibility(INVISIBLE);
            }
        }
    }
    
    /**
     * Stops only the circle and leaves the button and spinner as they are.
     */
    public void stopSpinning()
    {
    	mProgressCircle.stopSpinning();
    }
}
