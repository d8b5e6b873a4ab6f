/*
 * Lays out a track row inside CommonCell2's content area and marks the track that is playing.
 * initUI runs once: it looks up and styles the views, sets the count icons, chooses which parts
 * show and puts the artwork on the chosen side. refresh then fills the views for each track.
 * mShowThumb carries initUI's choice into refresh, so hidden artwork is never loaded. The playing
 * icon shows only when the track's stream URL equals Utils.getStreamUrl().
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBSoundCloud;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

/**
 * A track's row: its artwork, title, author and duration, its playback and like counts, and the
 * playing icon while the app plays it.
 */
public class SoundCloudListClassicCell2 extends CommonCell2 {

	private TextView mTitle, mInfos, mPlaybacks, mLikes;
	private ImageView mArtwork, mPlaying;
	/**
	 * Set by initUI; refresh loads the artwork only when it is true.
	 */
	private boolean mShowThumb;

	public SoundCloudListClassicCell2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.soundcloudlistclassiccell2layout, mContent, true);
	}

	public void initUI(Context context, Typeface titleTypeface, int titleSize, int titleColor, Typeface subtitleTypeface,
			int subtitleSize, int subtitleColor, Bitmap playbacksIcon, Bitmap likesIcon, boolean showInfos, boolean showThumb,
			int cellBackgroundColor, SettingsConstants.ThumbPosition thumbPosition, int borderColor,
			SettingsConstants.SeparatorType dividerType, int dividerColor, int isPlayingIconBackgroundColor,
			int isPlayingIconColor, boolean isRtl) {
		super.initUI(context, borderColor, dividerType, dividerColor);
		mTitle = (TextView) findViewById(R.id.soundcloudcell_title);
		mInfos = (TextView) findViewById(R.id.soundcloudcell_infos);
		mPlaybacks = (TextView) findViewById(R.id.soundcloudcell_count1);
		mLikes = (TextView) findViewById(R.id.soundcloudcell_count2);
		mArtwork = (ImageView) findViewById(R.id.soundcloudcell_image);
		mPlaying = (ImageView) findViewById(R.id.soundcloudcell_playing);
		EventListClassicCell.style(mTitle, titleTypeface, titleSize, titleColor, isRtl);
		// The author line and both counts share the subtitle style.
		for (TextView text : new TextView[] {mInfos, mPlaybacks, mLikes}) {
			EventListClassicCell.style(text, subtitleTypeface, subtitleSize, subtitleColor, isRtl);
		}
		((ImageView) findViewById(R.id.soundcloudcell_icon1)).setImageBitmap(playbacksIcon);
		((ImageView) findViewById(R.id.soundcloudcell_icon2)).setImageBitmap(likesIcon);
		// showInfos hides both the counts block and the author line; GONE releases their space
		// instead of leaving a gap.
		findViewById(R.id.soundcloudcell_counts).setVisibility(showInfos ? VISIBLE : GONE);
		mInfos.setVisibility(showInfos ? VISIBLE : GONE);
		mShowThumb = showThumb;
		mArtwork.setVisibility(showThumb ? VISIBLE : GONE);
		// Only RIGHT moves the artwork. Removing it and adding it back appends it as the row's
		// last child, so it lands at the right end; any other position keeps the layout's order.
		if (thumbPosition == SettingsConstants.ThumbPosition.RIGHT) {
			LinearLayout row = (LinearLayout) mArtwork.getParent();
			row.removeView(mArtwork);
			row.addView(mArtwork);
		}
		mPlaying.setBackgroundColor(isPlayingIconBackgroundColor);
		// The playback icon is tinted with isPlayingIconColor once here rather than on every
		// refresh.
		mPlaying.setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.ico_playback), isPlayingIconColor));
		mContent.setBackgroundColor(cellBackgroundColor);
		addCommonPadding();
	}

	public void refresh(GBSoundCloud track, Bitmap defaultArtwork) {
		mTitle.setText(track.getTitle());
		// Joins the author and the duration with a middle dot; the duration in seconds is
		// formatted by Utils.secondsToTimer.
		mInfos.setText(track.getAuthor() + " · " + Utils.secondsToTimer(track.getDuration()));
		mPlaybacks.setText(String.valueOf(track.getPlaybacks()));
		mLikes.setText(String.valueOf(track.getLikes()));
		// The null check runs first, so a track without a stream URL never reaches equals and gets
		// no icon. Visibility is set on every refresh, so a recycled row drops an icon left over
		// from its previous track.
		mPlaying.setVisibility(track.getStreamUrl() != null && track.getStreamUrl().equals(Utils.getStreamUrl()) ? View.VISIBLE : View.GONE);
		// When the thumbnail is hidden, no image request is made at all.
		if (mShowThumb) {
			DataManager.instance().loadItemImage(track.getArtwork(), mArtwork, defaultArtwork);
		}
	}
}
