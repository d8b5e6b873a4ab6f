/*
 * Builds a cell's frame in code: a vertical stack of the top border, then a horizontal row of left
 * border, content and right border, then the divider and the bottom border. Each constructor calls
 * build, so mContent exists before a subclass inflates into it. initUI colours the lines and
 * decides whether the separator type allows a divider, and showDivider needs both that and its own
 * flag.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.data.SettingsConstants;

/**
 * A list cell: mContent, where subclasses inflate their layout, framed by four borders of one
 * pixel, with a divider under it. The borders and the divider show as showBorders and
 * showDivider ask; a border colour of 0 or the NONE separator leave them blank.
 */
public class CommonCell2 extends LinearLayout {

	protected FrameLayout mContent;
	private View mBorderLeft, mBorderTop, mBorderRight, mBorderBottom, mDivider;
	private boolean mHasDivider = true;

	public CommonCell2(Context context) {
		super(context);
		build(context);
	}

	public CommonCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);
		// Lines are added in order, so the divider sits between the content row and the bottom
		// border.
		mBorderTop = line(this, LayoutParams.MATCH_PARENT, 1);
		LinearLayout middle = new LinearLayout(context);
		addView(middle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBorderLeft = line(middle, 1, LayoutParams.MATCH_PARENT);
		mContent = new FrameLayout(context);
		// A zero width with weight 1 gives the content all the width left after the two 1 px
		// borders.
		middle.addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mBorderRight = line(middle, 1, LayoutParams.MATCH_PARENT);
		mDivider = line(this, LayoutParams.MATCH_PARENT, 1);
		mBorderBottom = line(this, LayoutParams.MATCH_PARENT, 1);
	}

	private View line(LinearLayout parent, int width, int height) {
		View line = new View(getContext());
		// Sizes are raw pixels, not dp, so a line is one pixel thick on any density.
		parent.addView(line, new LayoutParams(width, height));
		return line;
	}

	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {
		for (View border : new View[] {mBorderLeft, mBorderTop, mBorderRight, mBorderBottom}) {
			border.setBackgroundColor(borderColor);
		}
		mDivider.setBackgroundColor(separatorColor);
		// A null separator type counts as NONE; until initUI runs, the flag stays true.
		mHasDivider = separatorType != null && separatorType != SettingsConstants.SeparatorType.NONE;
	}

	/** 8dp around the content. */
	public void addCommonPadding() {
		// At density 2 this is 16 px on every side.
		int padding = Math.round(8 * getResources().getDisplayMetrics().density);
		mContent.setPadding(padding, padding, padding, padding);
	}

	public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
		mBorderLeft.setVisibility(left ? VISIBLE : GONE);
		mBorderTop.setVisibility(top ? VISIBLE : GONE);
		mBorderRight.setVisibility(right ? VISIBLE : GONE);
		mBorderBottom.setVisibility(bottom ? VISIBLE : GONE);
	}

	public void showDivider(boolean show) {
		mDivider.setVisibility(show && mHasDivider ? VISIBLE : GONE);
	}
}
