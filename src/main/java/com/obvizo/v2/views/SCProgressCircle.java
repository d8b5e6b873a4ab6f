/*
 * Draws a ring centred in the view and sized to its smaller side. initUI gives the three paints
 * their stroke style, width and colour; until it runs, they keep Paint's defaults. spin sets a
 * flag that onDraw reads: while the flag is set, each frame draws the contour and the arc, turns
 * the angle and asks for another frame.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A progress circle: its rim, and while spinning a turning arc over a contour of the bar. */
public class SCProgressCircle extends View {

	/** The arc's length and its turn at each frame, in degrees. */
	private static final int ARC = 90, STEP = 6;

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mContourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private boolean mSpinning;
	private int mAngle;

	public SCProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(int rimColor, int contourColor, int barColor, int thickness) {
		for (Paint paint : new Paint[] {mRimPaint, mContourPaint, mBarPaint}) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(thickness);
		}
		mRimPaint.setColor(rimColor);
		mContourPaint.setColor(contourColor);
		mBarPaint.setColor(barColor);
	}

	public void spin() {
		mSpinning = true;
		invalidate();
	}

	public void stopSpinning() {
		mSpinning = false;
		invalidate();
	}

	public boolean isSpinning() {
		return mSpinning;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the whole stroke inside the view: a 4 px stroke on a
		// 100 by 60 view gives a 60 px square, inset by 2, from (22,2) to (78,58).
		float inset = mRimPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		mBounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset, (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		if (mSpinning) {
			canvas.drawArc(mBounds, 0, 360, false, mContourPaint);
			canvas.drawArc(mBounds, mAngle, ARC, false, mBarPaint);
			// The angle wraps at 360, so sixty frames make one turn.
			mAngle = (mAngle + STEP) % 360;
			postInvalidateOnAnimation();
		}
	}
}
