/*
 * Keeps a process-wide cache of loaded ads and refills it one request at a time per loader.
 * maybeLoadAd starts a NativeAdRequest only when the config is open, nothing is cached for its
 * unit id, nothing is loading and consent allows it. Results come back through onAdLoaded or
 * onAdFailedToLoad. pollAd hands out a fresh cached ad, then asks for a refill. The static lists
 * use the class lock, while request and loading use the instance lock.
 */
package unnamed;

import android.content.ComponentCallbacks2;

import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialAdLoader implements AdLoadCallback {
  /**
   * Parallel to adTimestamps and adKeys. One index describes one cached ad, so every add or remove
   * must touch all three lists under the class lock.
   */
  public static ArrayList<NativeAdHandler> ads;
  public static ArrayList<Long> adTimestamps;
  public static ArrayList<String> adKeys;

  public boolean loading;
  public NativeAdRequest request;
  public final NativeBannerAdLoader config;

  // Drops the cached ads when memory runs low while nothing is in the foreground.
  public static final class MemoryTrimListener extends BaseApp.AppStateListener {
    @Override public final void onMemoryLevel(int level) {
      if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
        if (BaseApp.AppAccess.getInstance().foregroundCount <= 0) {
          synchronized (InterstitialAdLoader.class) {
            for (NativeAdHandler cached : InterstitialAdLoader.ads) {
              cached.Destroy();
            }
            InterstitialAdLoader.adTimestamps.clear();
            InterstitialAdLoader.ads.clear();
            InterstitialAdLoader.adKeys.clear();
          }
          AdResources.release(null);
          return;
        }
      }
    }
  }

  public final synchronized void maybeLoadAd() {
    if (config.closed) {
      return;
    }
      // The target is one cached ad per unit id, so any cached ad for this id blocks a new load.
      if (1 <= countAds(config.getAdUnitId())) {
        return;
      }
      if ( ! loading) {
        if (GdprConsent.canRequestAds()) {
          loadAd();
        }
      }
  }


  /**
   * A null id counts every cached ad. Before the first loader is constructed, ads is null and the
   * count is 0.
   */
  public static int countAds(String adUnitId) {
    synchronized (InterstitialAdLoader.class) {
      if (adUnitId == null) {
        if (ads == null) {
          return 0;
        }
        return ads.size();
      }

      if (ads == null) {
        return 0;
      }

      int count = 0;

      for (String key : adKeys) {
        if (adUnitId.equals(key)) {
          ++count;
        }
      }

      return count;
    }
  }

  public InterstitialAdLoader(NativeBannerAdLoader config) {
    this.config = config;

    if (ads == null) {
      synchronized (InterstitialAdLoader.class) {
        if (ads == null) {
          final BaseApp app = BaseApp.AppAccess.getInstance();
          if (app.isMainProcess) {
            app.addListener(new MemoryTrimListener());
          }
          // This is our ad cache.
          ads = new ArrayList<>();
          adTimestamps = new ArrayList<>();
          adKeys = new ArrayList<>();
        }
      }
    }
  }
  
  @Override public final synchronized void onAdLoaded(NativeAdHandler ad) {
    if (request != null) {
      final String adUnitId = request.adUnitId;
      synchronized (InterstitialAdLoader.class) {
        ads.add(ad);
        adKeys.add(adUnitId);
        adTimestamps.add(System.currentTimeMillis());
      }

      // A request stays current until loadedCount reaches maxAds. Only then is it dropped, and
      // loading is cleared below.
      if (request.loadedCount >= request.maxAds) {
        request = null;
      }

      if (countAds(adUnitId) < 1) {
        maybeLoadAd();
      }

    }

    if (request == null) {
      clearLoading();
    }
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError error) {
    synchronized (this) {
      // Dropping the request and clearing loading lets a later maybeLoadAd retry.
      request = null;
      clearLoading();
    }
  }

  public final synchronized void clearLoading() {
    loading = false;
  }

  public final synchronized void setLoading() {
    loading = true;
  }

  public final synchronized void loadAd() {
    setLoading();
    request = new NativeAdRequest(config.context, config.getAdUnitId(), true, this);
  }

  /**
   * One hour in milliseconds. An ad older than this is destroyed instead of returned.
   */
  private static final long AD_LIFETIME = 60 * 60 * 1000L;

  public final NativeAdHandler pollAd(String adUnitId) {
    NativeAdHandler ad = null;

    synchronized (InterstitialAdLoader.class) {
      if (ads.size() > 0) {
        final long now = System.currentTimeMillis();
        final Iterator<NativeAdHandler> adsItr = ads.iterator();
        final Iterator<Long> timesItr = adTimestamps.iterator();
        final Iterator<String> keysItr = adKeys.iterator();

        while (adsItr.hasNext()) {
          final NativeAdHandler next = adsItr.next();
          final long loadedAt = timesItr.next();
          if (keysItr.next().equals(adUnitId)) {
            // Matching entries leave all three lists whether fresh or stale, so the indexes stay
            // aligned.
            adsItr.remove();
            timesItr.remove();
            keysItr.remove();
            // For example, an ad loaded at 1,000 has a limit of 3,601,000. It is returned when now
            // is 3,601,000, but destroyed when now is 3,601,001, and the search then continues.
            if (loadedAt + AD_LIFETIME >= now) {
              ad = next;
              break;
            }
            next.Destroy();
          }
        }
      }
    }

    // Runs outside the class lock after every poll, whether or not an ad was found.
    maybeLoadAd();

    return ad;
  }
}
