/*
 * Lays out a tweet row inside CommonCell2's content area. initUI looks up the views once, styles
 * the name and text as titles and the handle and date as subtitles, and sets the avatar's corner
 * radius. refresh then fills the views for each tweet and shows the photo view only when the tweet
 * has a photo.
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
import com.obvizo.v2.models.GBTwitter;
import com.obvizo.v2.views.RoundedImageView;

/** A tweet's row: the author's avatar, name and handle, the text and date, and the photo if any. */
public class TwitterListNewPhotoCell extends CommonCell2 {

	private TextView mName, mHandle, mText, mDate;
	private RoundedImageView mAvatar;
	private ImageView mPhoto;

	public TwitterListNewPhotoCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.twitterlistnewphotocelllayout, mContent, true);
	}

	public void initUI(Context context, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface,
			int subtitleSize, int subtitleColor, int cellBackgroundColor, int borderColor,
			SettingsConstants.SeparatorType dividerType, int dividerColor, boolean isRtl, float cornerRadius) {
		super.initUI(context, borderColor, dividerType, dividerColor);
		mName = (TextView) findViewById(R.id.twittercell_name);
		mHandle = (TextView) findViewById(R.id.twittercell_handle);
		mText = (TextView) findViewById(R.id.twittercell_text);
		mDate = (TextView) findViewById(R.id.twittercell_date);
		mAvatar = (RoundedImageView) findViewById(R.id.twittercell_avatar);
		mPhoto = (ImageView) findViewById(R.id.twittercell_photo);
		EventListClassicCell.style(mName, titleTypeface, titleSize, titleColor, isRtl);
		// The tweet text takes the title style, like the name, not the subtitle style.
		EventListClassicCell.style(mText, titleTypeface, titleSize, titleColor, isRtl);
		EventListClassicCell.style(mHandle, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		EventListClassicCell.style(mDate, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		// cornerRadius is handed to the RoundedImageView that draws the avatar.
		mAvatar.setImageRadius(cornerRadius);
		mContent.setBackgroundColor(cellBackgroundColor);
		addCommonPadding();
	}

	public void refresh(GBTwitter tweet, Bitmap defaultAvatar) {
		mName.setText(tweet.getName());
		// Prefixes the handle with @, so a handle of ann shows as @ann.
		mHandle.setText("@" + tweet.getHandle());
		mText.setText(tweet.getText());
		mDate.setText(tweet.getDate());
		DataManager.instance().loadItemImage(tweet.getAvatar(), mAvatar, defaultAvatar);
		// Visibility is reset on every refresh, so a recycled row that showed a photo hides it for
		// a tweet without one.
		mPhoto.setVisibility(tweet.getPhoto() != null ? VISIBLE : GONE);
		if (tweet.getPhoto() != null) {
			// No fallback image is passed, since the photo view only shows when a photo URL
			// exists.
			DataManager.instance().loadItemImage(tweet.getPhoto(), mPhoto, null);
		}
	}
}
