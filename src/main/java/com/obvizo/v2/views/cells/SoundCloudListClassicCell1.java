/*
 * Lays out an account row by inflating its layout into the content area that CommonCell2 provides.
 * initUI must run once before refresh. It looks up the views, styles the name as a title and the
 * two counts as subtitles, and sets their icons and the background. Only after that can refresh
 * fill those fields for each account.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBPageInfos;

/** The account's row: its avatar and name, its track and follower counts with their icons. */
public class SoundCloudListClassicCell1 extends CommonCell2 {

	private TextView mName, mTracks, mFollowers;
	private ImageView mAvatar;

	public SoundCloudListClassicCell1(Context context) {
		super(context);
		// Attaching to mContent makes the inflated views children of the content area, so
		// findViewById in initUI can reach them.
		LayoutInflater.from(context).inflate(R.layout.soundcloudlistclassiccell1layout, mContent, true);
	}

	public void initUI(Context context, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface,
			int subtitleSize, int subtitleColor, Bitmap tracksIcon, Bitmap followersIcon, int cellBackgroundColor,
			int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, boolean isRtl) {
		super.initUI(context, borderColor, dividerType, dividerColor);
		// The views are looked up here and not in the constructor, so these fields stay null until
		// initUI has run.
		mName = (TextView) findViewById(R.id.soundcloudcell_title);
		mTracks = (TextView) findViewById(R.id.soundcloudcell_count1);
		mFollowers = (TextView) findViewById(R.id.soundcloudcell_count2);
		mAvatar = (ImageView) findViewById(R.id.soundcloudcell_image);
		EventListClassicCell.style(mName, titleTypeface, titleSize, titleColor, isRtl);
		EventListClassicCell.style(mTracks, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		EventListClassicCell.style(mFollowers, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		((ImageView) findViewById(R.id.soundcloudcell_icon1)).setImageBitmap(tracksIcon);
		((ImageView) findViewById(R.id.soundcloudcell_icon2)).setImageBitmap(followersIcon);
		mContent.setBackgroundColor(cellBackgroundColor);
		addCommonPadding();
	}

	public void refresh(GBPageInfos infos, Bitmap defaultAvatar) {
		mName.setText(infos.getName());
		// String.valueOf turns the count into text; setText with a bare int would be read as a
		// string resource id.
		mTracks.setText(String.valueOf(infos.getTracks()));
		mFollowers.setText(String.valueOf(infos.getFollowers()));
		// The avatar loads through DataManager, with defaultAvatar passed as its fallback image.
		DataManager.instance().loadItemImage(infos.getAvatar(), mAvatar, defaultAvatar);
	}
}
