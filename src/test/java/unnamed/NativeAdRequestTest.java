package unnamed;

import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** A loaded native ad is handed to the app's callback, which asks it what to show. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdRequestTest {

    @Test
    public void imageAdWithoutVideoReportsNoVideo() {
        final NativeAd.Image image = new NativeAd.Image() {
            @Override public Drawable getDrawable() { return new ColorDrawable(Color.RED); }
            @Override public Uri getUri() { return Uri.parse("https://example.com/ad.png"); }
        };
        NativeAd ad = new NativeAd() {
            @Override public String getHeadline() { return "Headline"; }
            @Override public String getBody() { return "Body"; }
            @Override public String getCallToAction() { return "Install"; }
            @Override public Image getIcon() { return null; }
            @Override public List<Image> getImages() { return Collections.singletonList(image); }
            @Override public MediaContent getMediaContent() { return VideoController::new; }
            @Override public void destroy() { }
        };
        // What onNativeAdLoaded hands to the app's callback.
        NativeAdRequest.NativeAdBinder loaded = new NativeAdRequest.NativeAdBinder();
        loaded.nativeAd = ad;
        assertFalse(loaded.hasVideo());
    }
}
