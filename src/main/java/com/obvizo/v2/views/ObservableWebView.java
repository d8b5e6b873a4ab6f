/*
 * Passes each scroll of the web view on to one callback, with the vertical offsets before and
 * after the scroll; the horizontal offsets are dropped.
 */
package com.obvizo.v2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that tells its callback each vertical scroll. */
public class ObservableWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int oldY, int newY);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			// The old offset comes first, so a newY larger than oldY means the content has
			// scrolled further down the page.
			mOnScrollChangedCallback.onScroll(oldt, t);
		}
	}
}
