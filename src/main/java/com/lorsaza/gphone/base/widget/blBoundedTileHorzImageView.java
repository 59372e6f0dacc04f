package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image of a tall native banner: its width is bounded by boundedWidth (in px, 0 for no
 * bound), which the banner sets from the height left beside the icon.
 */
public class blBoundedTileHorzImageView extends AppCompatImageView {
	public int boundedWidth;

	public blBoundedTileHorzImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (boundedWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > boundedWidth) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
