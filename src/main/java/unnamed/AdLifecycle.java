package unnamed;

import android.view.View;

/**
 * A view that shows the native ad its loader hands over; a null ad means loading ended without
 * one.
 */
public interface AdLifecycle {
    void Populate(int type, View container, NativeAdHandler nativeAd);
}
