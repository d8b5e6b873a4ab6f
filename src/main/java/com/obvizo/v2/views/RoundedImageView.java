package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that clips its picture to rounded corners. The radius is a share of half the
 * view's smaller side: 0 keeps the corners square, 1 makes a round picture.
 */
public class RoundedImageView extends ImageView {

	private float mRadius;
	private final Path mClip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = mRadius * Math.min(getWidth(), getHeight()) / 2f;
		mClip.reset();
		mClip.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
