/*
 * An image view that, whenever its picture changes, picks a background color for parentView from
 * the image's Palette swatches and may play a circular reveal on that parent. Each image setter
 * records the bitmap in pendingBitmap and calls scheduleColorUpdate, which runs applyPaletteColor
 * at once if the view is laid out, or otherwise registers a pre-draw callback through ViewUtils2
 * once. applyPaletteColor does nothing while parentView is null; otherwise it consumes
 * pendingBitmap, stores the chosen color in backgroundColor and paints the parent. isDarkMode and
 * fallbackColor steer which color is chosen.
 */
package com.lorsaza.gphone.base.NativeAds;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils2;
import unnamed.DispatchFunction3;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class NativeAdIconView extends AppCompatImageView {
	public static final int DEFAULT_COLOR = 0;
	/**
	 * Used when no swatch fits, when Palette throws, or when there is no bitmap and
	 * backgroundColor is still DEFAULT_COLOR.
	 */
	public int fallbackColor = DEFAULT_COLOR;
	/**
	 * Last color applied to the parent; reused for later images that yield no bitmap unless it
	 * equals DEFAULT_COLOR.
	 */
	public int backgroundColor;
	public ViewGroup parentView;
	public boolean isDarkMode;
	public Bitmap pendingBitmap;
	/**
	 * Ensures only one pre-draw callback is registered, however many setters run before layout.
	 */
	public boolean layoutListenerAdded;

	public NativeAdIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		if (background instanceof BitmapDrawable) {
			pendingBitmap = ((BitmapDrawable) background).getBitmap();
		} else {
			pendingBitmap = null;
		}
		// The color is scheduled before the super call; if the view is already laid out, the
		// parent is recolored right here.
		scheduleColorUpdate();

		super.setBackgroundDrawable(background);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		pendingBitmap = bm;
		scheduleColorUpdate();

		// Exceptions from the super call are swallowed, after pendingBitmap has already been
		// recorded and scheduled.
		try {
			super.setImageBitmap(bm);
		} catch (Exception e) {
		}
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			pendingBitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			pendingBitmap = null;
		}
		scheduleColorUpdate();

		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		// Only BitmapDrawable resources yield a bitmap; other drawables and resId 0 leave it null,
		// so the previous or fallback color is used.
		pendingBitmap = null;
		if (resId != 0) {
			Drawable d = AppCompatResources.getDrawable(getContext(), resId);
			if (d instanceof BitmapDrawable) {
				pendingBitmap = ((BitmapDrawable) d).getBitmap();
			}
		}
		scheduleColorUpdate();

		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(@Nullable Uri uri) {
		// Unlike the other setters, super runs first because the drawable exists only after super
		// has loaded the URI.
		super.setImageURI(uri);

		Drawable d = getDrawable();
		if (d instanceof BitmapDrawable) {
			pendingBitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			pendingBitmap = null;
		}
		scheduleColorUpdate();
	}

	public final void scheduleColorUpdate() {
		if (ViewCompat.isLaidOut(this)) {
			applyPaletteColor();
		} else if (!layoutListenerAdded) {
			layoutListenerAdded = true;
			ViewUtils2.whenPreDrawn(this, (kotlin.jvm.functions.Function1) new DispatchFunction3(0, this));
		}
	}

	public final void applyPaletteColor()
	{
		if (parentView == null) {
			return;
		}

		boolean applyReveal = false;
		int color;
		// Without a bitmap no reveal is played; for example, with backgroundColor still 0,
		// fallbackColor is applied.
		if (pendingBitmap == null) {
			color = (backgroundColor != DEFAULT_COLOR) ? backgroundColor :
					fallbackColor;
		} else {
			applyReveal = true;
			// stays the fallback unless a fitting swatch is found
			color = fallbackColor;

			try {
				Palette.Builder bb = new Palette.Builder(pendingBitmap);
				bb.maximumColorCount(10);
				Palette pl = bb.generate();
				List<Palette.Swatch> q = new ArrayList<Palette.Swatch>();

				Palette.Swatch swatch = pl.getSwatchForTarget(Target.LIGHT_VIBRANT);
				if (swatch != null) q.add(swatch);
				swatch = pl.getSwatchForTarget(Target.VIBRANT);
				if (swatch != null) q.add(swatch);
				swatch = pl.getSwatchForTarget(Target.DARK_VIBRANT);
				if (swatch != null) q.add(swatch);

				final int q_size = q.size();
				int i;

				// First pass, in LIGHT_VIBRANT, VIBRANT, DARK_VIBRANT order, wants a swatch
				// contrasting with the mode: light in dark mode, dark in light mode.
				for (i = 0; i < q_size; ++i) {
					swatch = q.get(i);
					int c = swatch.getTitleTextColor();
					boolean isLightColor = !ColorUtils2.isDark(swatch.getRgb());

					if (isDarkMode && isLightColor) {
						color = ColorUtils2.darken(c, 0.9F);
						break;
					} else if (!isDarkMode && !isLightColor) {
						color = ColorUtils2.darkenHsv(c, 0.6F);
						break;
					}
				}
				// True only when the first pass found nothing, including an empty list, in which
				// case both loops skip and fallbackColor stays.
				if (i == q_size) {
					for (i = 0; i < q_size; ++i) {
						swatch = q.get(i);
						int c = swatch.getTitleTextColor();
						boolean isLightColor = !ColorUtils2.isDark(swatch.getRgb());

						if (isDarkMode && !isLightColor) {
							color = ColorUtils2.darken(c, 0.9F);
							break;
						} else if (!isDarkMode && isLightColor) {
							color = ColorUtils2.darkenHsv(c, 0.6F);
							break;
						}
					}
				}
			} catch (Throwable e) {
				color = fallbackColor;
			}
		}
		backgroundColor = color;
		// Cleared so later calls without a new image reuse backgroundColor instead of running
		// Palette again.
		pendingBitmap = null;
		parentView.setBackgroundColor(backgroundColor);

		// A reveal needs a palette-derived, non-transparent color and a parent attached to a
		// window.
		if (applyReveal && (Color.alpha(backgroundColor) != 0) && (parentView != null) && ViewCompat.isAttachedToWindow(
				parentView)) {
			// The parent's longer side must be at least 100dp.
			boolean minLen = Math.max(parentView.getWidth(),
					parentView.getHeight()) >= ScreenUtils.dpToPxInt(100);
			if (minLen) {
				// Any failure while building or starting the animation is ignored; the color is
				// already applied.
				try {
					ViewGroup view = parentView;
					if (view != null) {
						int width = view.getWidth();
						int height = view.getHeight();

						Rect r = new Rect();
						ViewUtils.getRelativeRect(view, this, r);
						int centerX = r.centerX();
						int centerY = r.centerY();
						// Starts at a third of the icon's shorter side, measured in the parent's
						// coordinates.
						float startRadius = Math.min(r.width(), r.height()) / 3.0F;
						// Reaches the farthest corner: width 400, centerX 100 gives 300; height
						// 200, centerY 150 gives 150; hypot is about 335.4.
						float endRadius = (float) Math.hypot(((double) centerX <= ((double) width) / 2.0D) ? width - centerX : centerX,
								((double) centerY <= ((double) height) / 2.0D) ? height - centerY : centerY);

						Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY,
								startRadius, endRadius);
						anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
						anim.setInterpolator(new AccelerateDecelerateInterpolator());
						anim.start();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
