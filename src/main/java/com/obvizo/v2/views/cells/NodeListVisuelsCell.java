/*
 * Builds a list row as a frame that holds a full-size picture with a title strip pinned to its
 * bottom, so the title is drawn over the picture. The constructor builds both views, initUI styles
 * the title once, and refresh or refreshColorMode then fill the row for each node.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.utils.UiUtils;

/** A node's row in a visual list: its picture over the row's width, its title over the picture. */
public class NodeListVisuelsCell extends FrameLayout {

	private final ImageView mPicture;
	private final TextView mTitle;

	public NodeListVisuelsCell(Context context) {
		super(context);
		// Uses AbsListView params so the list gives every row the same fixed height, read in
		// pixels from the classic grid cell's dimension resource.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.nodeGridClassicCell_cell_height)));
		mPicture = new ImageView(context);
		// CENTER_CROP fills both the row's width and its height and crops whatever overflows, so
		// the picture never leaves empty bands.
		mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitle = new TextView(context);
		// Added after the picture, so it is drawn above it; Gravity.BOTTOM keeps the wrapped title
		// at the row's bottom edge.
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void initUI(Typeface titleTypeface, int titleSize, boolean isRtl) {
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);
		mTitle.setGravity(isRtl ? Gravity.RIGHT : Gravity.LEFT);
		// 8dp on every side, converted to pixels for the screen's density.
		int padding = UiUtils.convertDpToPixel(8, getContext());
		mTitle.setPadding(padding, padding, padding, padding);
	}

	public void refresh(String title, int titleColor, int backgroundColor, Drawable picture) {
		mTitle.setText(title);
		mTitle.setTextColor(titleColor);
		mTitle.setBackgroundColor(backgroundColor);
		mPicture.setImageDrawable(picture);
	}

	public void refreshColorMode(String title, int titleColor, int backgroundColor, Bitmap picture) {
		// The null drawable drops the picture that icon mode set; the bitmap then takes its place.
		refresh(title, titleColor, backgroundColor, null);
		mPicture.setImageBitmap(picture);
	}
}
