/*
 * Container layout that fetches the analytics helper when a touch starts on it, and that survives
 * a failing measurement by falling back to the parent's size limits. Touch handling and measuring
 * are independent, and both defer to RelativeLayout when nothing special happens.
 */
package com.lorsaza.gphone.base.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.Analytics;
import unnamed.AnalyticsHelper;
import unnamed.ScreenUtils;

public final class blAdMobContainerView extends RelativeLayout {
	public String adUnitId;
	public Analytics adController;

	public blAdMobContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// The helper is looked up only for a press-down while both adUnitId and adController are
		// set. The intercept decision itself is always left to the superclass.
		if ((adUnitId != null) && (ev.getAction() == MotionEvent.ACTION_DOWN)) {
			if (adController != null) {
				Context context = getContext();
				if (Analytics.isEnabled()) {
					AnalyticsHelper.getInstance(context);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean error;
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			error = false;
		} catch (Throwable e) {
			error = true;
		}

		// If the normal measure throws, the spec sizes are used as they are and the height is
		// capped at 50dp. For example, 1080x400px where 50dp is 150px gives 1080x150.
		if (error) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			final int maxHeight = ScreenUtils.dpToPxInt(50); // max only 50dp
			if (h > maxHeight) {
				h = maxHeight;
			}
			setMeasuredDimension(w, h);
		}
	}
}
