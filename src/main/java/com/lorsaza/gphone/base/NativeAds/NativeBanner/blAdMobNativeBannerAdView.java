/*
 * Shows one AdMob native ad as a banner inside this FrameLayout. LoadAd records the listener and
 * the dp size, then builds an AdLoader2, which starts its single-step waterfall from its own
 * constructor. Populate receives the loaded NativeAdHandler, or null on failure, inflates a layout
 * chosen by theme and height, binds the ad's assets, applies any JSON color config and reports the
 * result to the listener. Destroy undoes this: it drops the listener, takes the loader's pending
 * request out of the shared queue, cancels its posted callbacks, and mutes and destroys the held
 * ad. The color config exists only when the (Context, String, String) constructor was used.
 */
package com.lorsaza.gphone.base.NativeAds.NativeBanner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.lorsaza.gphone.base.widget.blBoundedTileHorzImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLifecycle;
import unnamed.ArrayDeque2;
import unnamed.BooleanFlag;
import unnamed.ColorConfig;
import unnamed.MainHandler;
import unnamed.NativeAdHandler;
import unnamed.NativeAdRequest;
import unnamed.NativeBannerAd;
import unnamed.NativeBannerAdLoader;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public final class blAdMobNativeBannerAdView extends FrameLayout implements NativeBannerAd, AdLifecycle {
	/**
	 * Loader that also carries the ad unit id; if the superclass constructor has not already
	 * closed it, its constructor installs the waterfall and starts loading at once.
	 */
	public static final class AdLoader2 extends NativeBannerAdLoader {
		public final String adUnitId;

		public AdLoader2(Context context, String adUnitId, boolean autoWidth, ArrayList<Integer> waterfall, blAdMobNativeBannerAdView container) {
			super(context, autoWidth, container);
			this.adUnitId = adUnitId;
			if (closed) {
				return;
			}
			adActions = waterfall;
			// Starts at the first waterfall entry before loadNext runs.
			adActionIndex = 0;
			loadNext();
		}

		@Override
		public final String getAdUnitId() {
			return adUnitId;
		}
	}
	private AdLoader2 adLoader;
	private NativeAdHandler nativeAd;
	private AdListener listener;
	private int adWidthDp;
	private int adHeightDp;

	private ColorConfig config;

	public blAdMobNativeBannerAdView(Context context) {
		super(context);
	}

	/**
	 * Heights of 250 dp or more select the multimedia layouts; for example 250 gives true and 100
	 * gives false.
	 */
	private static boolean isMultimediaAdSize(int height) {
		return height >= 250;
	}

	/**
	 * Clears the listener first so that nothing is reported after teardown, then retires the
	 * loader, then releases the ad itself.
	 */
	@Override
	public void Destroy() {
		if (listener != null) {
			listener = null;
		}
		if (adLoader != null) {
			NativeAdRequest request = adLoader.adRequest;
			if (request != null) {
				// remove this loader's pending entry from the shared queue and recycle it
				synchronized (NativeAdRequest.AdRequestQueue.lock) {
					ArrayDeque2 deque = NativeAdRequest.AdRequestQueue.queue;
					// The scan runs from the index held in the deque's tail field up to the index
					// held in its head field, matching entries by their owner request.
					int i = deque.tail;
					int tail = deque.head;
					while (i != tail) {
						if (i == tail) {
							throw new NoSuchElementException();
						}
						Object[] elements = deque.elements;
						Object element = elements[i];
						// A change to head during the scan, or an empty slot inside the range,
						// means the queue was altered under the scan.
						if (deque.head != tail || element == null) {
							throw new ConcurrentModificationException();
						}
						// Wraps the index with the mask length-1, so the length must be a power of
						// two; with 16 slots, index 15 moves to (15+1)&15 = 0.
						int next = elements.length - 1 & i + 1;
						NativeAdRequest.AdRequestQueue.PendingAdRequest entry = (NativeAdRequest.AdRequestQueue.PendingAdRequest) element;
						if (!entry.owner.equals(request)) {
							i = next;
							continue;
						}
						// References are cleared before the entry goes back to the pool, so a
						// reused entry holds no old request or loader.
						entry.owner = null;
						entry.loader = null;
						entry.request = null;
						NativeAdRequest.AdRequestQueue.PendingAdRequest.POOL.release(entry);
						if (i < 0) {
							throw new IllegalStateException();
						}
						// Only the first matching entry is removed, and the scan stops there.
						deque.delete(i);
						break;
					}
				}
				adLoader.adRequest = null;
			}
			NativeBannerAdLoader.Callbacks tasks = adLoader.callbacks;
			if (tasks != null) {
				// Cancels the loaded and retry runnables that may still be posted to the shared
				// main-thread handler, then clears the callbacks' owner reference.
				MainHandler scheduler = BooleanFlag.DISABLED;
				scheduler.removeCallbacks(tasks.loadedCallback);
				scheduler.removeCallbacks(tasks.retryCallback);
				tasks.owner.clear();
			}
			// Moves the waterfall index past the last entry.
			adLoader.adActionIndex = adLoader.adActions.size();
			Reference reference = adLoader.viewRef;
			if (reference != null) {
				reference.clear();
				adLoader.viewRef = null;
			}
			adLoader.closed = true;
			adLoader = null;
		}
		if (nativeAd != null) {
			// Muted before destroy, mirroring the unmute in Populate.
			nativeAd.setMuted(true);
			nativeAd.Destroy();
			nativeAd = null;
		}
	}

	@Override
	public void LoadAd(Context context, String adUnitId, int widthDp, int heightDp, AdListener listener) {
		this.listener = listener;

		adWidthDp = widthDp;
		adHeightDp = heightDp;

		// autoWidth is true only when the banner is shorter than 250 dp and the width is -1; width
		// -1 with height 100 gives true, and width 320 with height 100 gives false.
		boolean forceImageAd = !isMultimediaAdSize(heightDp) && (adWidthDp == -1);

		ArrayList<Integer> waterfall = new ArrayList<>();
		// The new list always ends up holding the single entry 5.
		if (!waterfall.contains(5)) {
			waterfall.add(5);
		}
		// Loading starts while AdLoader2 is being constructed, so the listener and sizes must
		// already be stored.
		adLoader = new AdLoader2(context, adUnitId, forceImageAd, waterfall, this);
	}

	/**
	 * Intentionally empty.
	 */
	@Override
	public void Pause() {

	}

	@Override
	public void Populate(int type, View container, NativeAdHandler nativeAd) {
		// A null handler signals failure: the loader's last LoadAdError is forwarded if there is
		// one, and if none was recorded the listener hears nothing.
		if (nativeAd == null) {
			if (listener != null && adLoader != null) {
				LoadAdError lastError = adLoader.error;
				if (lastError != null) {
					listener.onAdFailedToLoad(lastError);
				}
			}
			return;
		}

		Context context = getContext();

		this.nativeAd = nativeAd;
		// Sound is enabled only while the ad is on screen; Destroy mutes it again.
		this.nativeAd.setMuted(false);

		// Discards any previously shown ad view before building the new one.
		removeAllViews();
		NativeAdView nativeAdView = new NativeAdView(context);

		boolean multimediaAdSize = isMultimediaAdSize(adHeightDp);
		boolean isLight = MaterialAttributes.resolveBoolean(context, androidx.appcompat.R.attr.isLightTheme, true);
		// The isLightTheme attribute defaults to light when unresolved; combined with the height
		// it picks one of four layouts.
		int adLayout = isLight ?
				(multimediaAdSize ? R.layout.gdb_native_banner_multimedia :  R.layout.gdb_native_banner) :
				(multimediaAdSize ? R.layout.gdb_native_banner_multimedia_dark :  R.layout.gdb_native_banner_dark);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(adLayout, nativeAdView, true);

		ViewGroup adsContainer = ViewUtils.requireViewById(nativeAdView, R.id.ads_container);
		ViewGroup.LayoutParams params = adsContainer.getLayoutParams();
		// Width -1 keeps the inflated width. Any other width is fixed in pixels and centered
		// horizontally, while the existing vertical gravity bits are kept.
		if (adWidthDp != -1) {
			params.width = ScreenUtils.dpToPxInt(adWidthDp);
			if (params instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) params;
				lp.gravity = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
			}
		}
		params.height = ScreenUtils.dpToPxInt(adHeightDp);
		adsContainer.setLayoutParams(params);

		// findViewById is used for views that a layout may omit; requireViewById for views that
		// every layout must provide.
		TextView adHeadline = nativeAdView.findViewById(R.id.ads_headline);
		TextView adBody = nativeAdView.findViewById(R.id.ads_body);
		TextView adCallToAction = ViewUtils.requireViewById(nativeAdView, R.id.ads_cta);
		NativeAdIconView adAppIcon = ViewUtils.requireViewById(nativeAdView, R.id.ads_app_icon);
		TextView adAdvertiser = nativeAdView.findViewById(R.id.ads_advertiser);
		TextView adPrice = ViewUtils.requireViewById(nativeAdView, R.id.ads_price);
		ImageView adStore = ViewUtils.requireViewById(nativeAdView, R.id.ads_store);
		ImageView adImage = nativeAdView.findViewById(R.id.ads_image);
		ViewGroup adVideo = nativeAdView.findViewById(R.id.ads_video_container);

		if (adImage != null) {
			if (nativeAd.isReady()) {
				if (adImage instanceof blBoundedTileHorzImageView) {
					int appIconHeight = adAppIcon.getLayoutParams().height;
					// The image gets the height left after margins, icon and padding; with height
					// 100 dp and a 40 dp icon, 100-12-3-40-8 = 37 dp, which becomes the bounded
					// width in pixels.
					int availableHeight = adHeightDp - 12/*margin*/ - 3/*margin*/ - ScreenUtils.pxToDp(appIconHeight) - 8/*padding*/;
					blBoundedTileHorzImageView btri = (blBoundedTileHorzImageView) adImage;
					btri.boundedWidth = ScreenUtils.dpToPxInt(availableHeight);
					btri.requestLayout();
				}
				nativeAd.setIconImage(adImage);
				adImage.setVisibility(View.VISIBLE);
				adImage.setAlpha(1.f);
			} else {
				adImage.setImageDrawable(null);
				adImage.setVisibility(View.GONE);
			}
		}

		if (adVideo != null) {
			if (nativeAd.hasVideo()) {
				adVideo.setVisibility(View.VISIBLE);
				nativeAd.populateContainer(adVideo);

				// A visible image is dimmed to 0.2 alpha once the video is shown.
				if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
					adImage.setAlpha(0.2f);
				}
			} else {
				adVideo.setVisibility(View.GONE);
			}
		}

		adPrice.setVisibility(View.GONE);// 暂时没用到这个组件
		adStore.setVisibility(View.GONE);// 暂时没用到这个组件

		nativeAd.setIconView(adAppIcon);

		if (adHeadline != null) {
			adHeadline.setText(nativeAd.getHeadline());
		}
		if (adBody != null) {
			adBody.setText(nativeAd.getBody());
		}

		String s = nativeAd.getCallToAction();
		// The call-to-action text is upper-cased with the default locale; a null value stays null.
		s = (s == null) ? null : s.toUpperCase(Locale.getDefault());
		adCallToAction.setText(s);

		ArrayList<View> clickableViews = new ArrayList<>(16);
		clickableViews.add(adAppIcon);
		if (adHeadline != null) {
			clickableViews.add(adHeadline);
		}
		if (adBody != null) {
			clickableViews.add(adBody);
		}
		clickableViews.add(adCallToAction);
		clickableViews.add(adAdvertiser);
		// Only one media view is registered as clickable, and the video is preferred over the
		// image.
		if (adVideo != null && adVideo.getVisibility() == View.VISIBLE) {
			clickableViews.add(adVideo);
		} else if (adImage != null && adImage.getVisibility() == View.VISIBLE) {
			clickableViews.add(adImage);
		}

		// Price and store stay hidden and are kept out of the click handling.
		adPrice.setClickable(false);
		adStore.setClickable(false);

		nativeAd.bindNativeAd(nativeAdView, clickableViews);

		// Without a config the inflated layout keeps its own colors.
		if (config != null) {
			// Headline and body share one rounded background chosen by the config's light flag.
			int bg = config.isLight ? R.drawable.gdb_shape_rounded_small_white : R.drawable.gdb_shape_rounded_small;
			adsContainer.setBackgroundColor(config.backgroundColor);
			if (adHeadline != null) {
				adHeadline.setTextColor(config.titleColor);
				adHeadline.setBackground(AppCompatResources.getDrawable(context, bg));
			}
			if (adBody != null) {
				adBody.setTextColor(config.descColor);
				adBody.setBackground(AppCompatResources.getDrawable(context, bg));
			}

			// With auto_bg, the icon view is given the container and colors and schedules its own
			// color update.
			if (config.autoBackground) {
				int backgroundColor = config.backgroundColor;
				boolean light = config.isLight;
				adAppIcon.parentView = adsContainer;
				adAppIcon.backgroundColor = backgroundColor;
				adAppIcon.isDarkMode = !light;
				adAppIcon.scheduleColorUpdate();
			}
			adPrice.setTextColor(config.choiceColor);
			if (adAdvertiser != null) {
				adAdvertiser.setTextColor(config.adColor);
			}
			adCallToAction.setTextColor(config.ctaTextColor);
			// The background tint is applied only when the call-to-action is an AppCompatButton.
			if (adCallToAction instanceof AppCompatButton) {
				ViewCompat.setBackgroundTintList(adCallToAction, ColorStateList.valueOf(config.ctaBgColor));
			}
		}

		// The view is attached only after everything is bound, so onAdLoaded fires with the ad
		// already in place.
		addView(nativeAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	/**
	 * Intentionally empty.
	 */
	@Override
	public void Resume() {

	}

	public blAdMobNativeBannerAdView(Context context, String json, String jsonName) {
		super(context);
		// The config is built only when both strings are non-null. Defaults are set first, so keys
		// missing from the JSON, or a parse failure, fall back to them.
		if (json != null && jsonName != null) {
			config = new ColorConfig();
			config.autoBackground = false;
			config.backgroundColor = 0xFFFFFFFF;
			config.titleColor = 0xFF212121;
			config.descColor = 0xFF424242;
			config.choiceColor = 0xFF9E9E9E;
			config.adColor = 0xFF9E9E9E;
			config.ctaBgColor = 0xFFF50057;
			config.ctaTextColor = 0xFFFFFFFF;
			try {
				JSONObject root = new JSONObject(json);
				JSONObject jo = root.getJSONObject(jsonName);
				// Any theme other than "light", for example "dark", gives isLight false.
				final String theme = jo.optString("theme", "light");
				config.isLight = "light".equals(theme);
				config.autoBackground = jo.optBoolean("auto_bg", false);
				// Each color is read from its key, with the same fallback as the defaults above.
				config.backgroundColor = ColorConfig.getColor(jo, "bg_c", 0xFFFFFFFF);
				config.titleColor = ColorConfig.getColor(jo, "title_c", 0xFF212121);
				config.descColor = ColorConfig.getColor(jo, "desc_c", 0xFF424242);
				config.choiceColor = ColorConfig.getColor(jo, "choice_c", 0xFF9E9E9E);
				config.adColor = ColorConfig.getColor(jo, "ad_c", 0xFF9E9E9E);
				config.ctaBgColor = ColorConfig.getColor(jo, "cta_bg_c", 0xFFF50057);
				config.ctaTextColor = ColorConfig.getColor(jo, "cta_text_c", 0xFFFFFFFF);
			} catch (JSONException e) {
			}
		}
	}

	public blAdMobNativeBannerAdView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public blAdMobNativeBannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public blAdMobNativeBannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
