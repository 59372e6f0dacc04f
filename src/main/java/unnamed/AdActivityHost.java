/*
 * Loads and shows Google Mobile Ads interstitials for the app's windows, keeping at most one
 * loaded ad with its load time and a list of listener windows whose last entry is the "top"
 * window. An AdVisibilityTask runs on a started activity, registers it as a listener, and either
 * tells it a fresh ad is ready or starts a load whose result comes back to onAdLoaded or
 * onAdFailedToLoad. tryShowAd checks the ad's age, the licence, the use count, session timing and
 * a five-minute interval before showing, and its full-screen callbacks clear the showing flag and
 * notify the top listener. Almost every event ends with preloadAd, and a memory-level listener
 * drops the ad when no activities remain.
 */
package unnamed;

import android.app.Activity;
import android.os.PowerManager;

import androidx.collection.MutableScatterSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public abstract class AdActivityHost extends InterstitialAdLoadCallback {
  public static volatile WindowRefreshHelper instance;
  public InterstitialAd loadedAd = null;
  /**
   * Epoch millis set in onAdLoaded; an ad counts as fresh only while this is later than now minus
   * 3,600,000 ms (one hour).
   */
  public long loadedTime;
  /**
   * While loading or showing is true, AdVisibilityTask starts no new load and the memory-level
   * handler keeps the loaded ad.
   */
  public boolean loading = false;
  public boolean showing = false;

  /**
   * Used as a stack: getTopListener returns the last element, and only that listener hears about
   * loaded ads and dismissals.
   */
  public final ArrayList<AdVisibilityListener> listeners = new ArrayList<>();

  /** A window showing interstitial ads: told when one is closed and while one is showing. */
  public interface InterstitialListener extends AdVisibilityListener {
    void onAdDismissed();

    void setAdActive(boolean active);

    @Override
    default void onVisibilityChanged(boolean hasAdsToShow) {
      setAdActive(hasAdsToShow);
    }

    @Override
    default void onStopped() {
      onAdDismissed();
    }
  }

  /**
   * onVisibilityChanged(true) means a fresh ad is ready to show; onStopped follows the dismissal
   * of a shown ad.
   */
  public interface AdVisibilityListener {
    void onVisibilityChanged(boolean hasAdsToShow);

    void onStopped();
  }

  /**
   * The activity passed in must implement AdVisibilityListener, because runOnActivity casts it
   * without a check.
   */
  public abstract static class AdVisibilityTask extends ActivityTask {
    public static boolean enabled = true;

    @Override
    public final void runOnActivity(Activity activity) {
      // A lifecycle-aware window that has not reached STARTED is skipped entirely: it is neither
      // registered nor used to trigger a load.
      if (activity instanceof LifecycleOwner && !((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        return;
      }

      WindowRefreshHelper inst = WindowRefreshHelper.getInstance();
      AdVisibilityListener listener = (AdVisibilityListener) activity;
      if (!BaseApp.AppAccess.getInstance().adsAllowed) {
        return;
      }
      // Pushing only when the window is not already on top stops repeated runs from stacking it
      // twice in a row; a copy deeper in the list can still be added again.
      if (listener != inst.getTopListener()) {
        inst.listeners.add(listener);
      }
      // Licensed users and installs used 10 times or fewer stay registered but never load ads.
      if (Features.instance.licenseActive.get() || PrefWnd.getAppUseCount(activity) <= 10) {
        return;
      }
      if (GdprConsent.canRequestAds() && !inst.loading && !inst.showing) {
        // a loaded ad younger than an hour can be shown right away
        if (inst.loadedAd != null && inst.loadedTime > System.currentTimeMillis() - 60 * 60 * 1_000) {
          listener.onVisibilityChanged(true);
          preloadAd();
          return;
        }
        // No fresh ad is held, so a new load starts, with the host and activity carried in the
        // callback.
        AdContainer.loadAds(new InterstitialLoadCallback(inst, activity));
      }
    }

    public AdVisibilityTask(Activity activity) {
      super(activity);
    }
  }

  /**
   * Installs crash reporting and, when the app object exists, hooks AdAppStateListener into it so
   * memory-level events can drop the cached ad.
   */
  public AdActivityHost() {
    CrashHandlerInstaller.initCrashReporting();
    BaseApp app = BaseApp.AppAccess.getInstance();
    if (app != null) {
      AdAppStateListener listener = new AdAppStateListener();
      app.addListener(listener);
    }
  }

  /**
   * Searches from the end and removes only the last identical entry, so for [A, B, A] removing A
   * leaves [A, B].
   */
  public final void removeListener(AdVisibilityListener l) {
    ArrayList<AdVisibilityListener> listeners = this.listeners;
    int idx = -1;
    for (int i = listeners.size() - 1; i >= 0; i--) {
      if (listeners.get(i) == l) {
        idx = i;
        break;
      }
    }
    if (idx >= 0) {
      listeners.remove(idx);
    }
  }

  public final AdVisibilityListener getTopListener() {
    int size = listeners.size();
    return size > 0 ? listeners.get(size - 1) : null;
  }

  public static final class AdAppStateListener extends BaseApp.AppStateListener {
    @Override
    public final void onMemoryLevel(int level) {
      // Only memory levels 10 and 15 are acted on; every other level returns at once.
      if (level != 10
          && level != 15) {
        return;
      }
      // With no activities alive and no load or show in progress, the cached ad and AdResources
      // are released.
      if (BaseApp.AppAccess.getInstance().activityCount <= 0) {
        AdActivityHost host = instance;
        if (host != null && !host.loading && !host.showing) {
          host.loadedAd = null;
          preloadAd();
          AdResources.release(null);
        }
      }
    }

    @Override
    public final void onSessionEnd() {
    }
  }

  @Override
  public final void onAdLoaded(InterstitialAd adObj) {
    InterstitialAd ad = (InterstitialAd) adObj;
    loading = false;
    loadedAd = (InterstitialAd) ad;
    loadedTime = System.currentTimeMillis();
    AdVisibilityListener l = getTopListener();
    if (l != null) {
      // true tells the top listener an ad is loaded and ready to show.
      l.onVisibilityChanged(true);
    }
    AdActivityHost.preloadAd();
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    loading = false;
    AdActivityHost.preloadAd();
  }

  /**
   * Launches a NotifyCheckCoroutine asynchronously through CoroutineUtils2 with the IO dispatcher
   * and the main-now context.
   */
  public static void preloadAd() {
    MutableScatterSet<Registry.Listener> set = Registry.listeners;

    CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null, new NotifyCheckCoroutine(2, null), 2);
  }

  /**
   * Shows an ad on a valid activity with both the interval check and the session check enabled.
   */
  public final void onActivityShown(Activity activity) {
    if (BaseFragmentWnd.isValidActivity(activity)) {
      tryShowAd(activity, true, true);
    }
  }

  /**
   * Returns true only after ad.show was called; every gate that fails, and any exception, gives
   * false.
   */
  public final boolean tryShowAd(Activity activity,
                                 boolean check,
                                 boolean forSession) {
    AdVisibilityListener l = getTopListener();
    if (l != null
        && !showing && !BaseFragmentWnd.IsWndInvalid(activity)
    ) {
    } else return false;

    // the loaded ad must be less than an hour old
    if (loadedAd == null || loadedTime <= (System.currentTimeMillis() - 60 * 60 * 1_000)) {
      return false;
    }

    if (Features.instance.licenseActive.get()) {
      return false;
    }
    if (PrefWnd.getAppUseCount(activity) <= 10) {
      return false;
    }

    // Session rule, used only when check and forSession are set and at least 10 sessions are
    // recorded. With an average session of 45,000 ms, minFg is 45,000. If the session has lasted
    // 50,000 ms, foreground time must reach 60,000 ms to skip the interval check, otherwise the
    // show is refused. If it has lasted 32,000 ms, both values reaching 30,000 ms skip the check,
    // and 20,000 ms or less refuses.
    boolean doCheckTime = true;
    if (check) {
      if (forSession) {
        BaseApp app = BaseApp.AppAccess.getInstance();
        if (app != null) {
          app.loadSession();
          if (app.sessionCount >= 10) {
            // enough foreground time in this session skips the impression interval check
            app.loadSession();
            long avg = app.avgSessionLength;
            long minFg = Math.max(30_000L, avg);
            long fgTime = app.getSessionDuration();
            app.getSessionDuration();
            long sessionFg = app.sessionForegroundTime;
            if (fgTime > minFg) {
              if (sessionFg >= Math.max(60_000L, avg)) {
                doCheckTime = false;
              } else {
                return false;
              }
            } else {
              long twoThirds = minFg * 2L / 3L;
              if (fgTime >= twoThirds && sessionFg >= twoThirds) {
                doCheckTime = false;
              } else if (fgTime <= 20_000L) {
                return false;
              }
            }
          }
        }
      }

      if (doCheckTime) {
        // check last impression display time
        SettingsItem prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_AdmobIad");
        long lastImpTray = prefs.getLong("lst");
        long now = System.currentTimeMillis();
        long intv = now - lastImpTray;
        // Requires at least 300,000 ms (five minutes) since the last show stored under "lst"; a
        // negative gap, such as after the clock moves back, is allowed.
        if (intv < 0L || intv >= 300_000L) {
          // go ahead
        } else {
          return false;
        }
      }
    }

    try {
      InterstitialAd ad = (InterstitialAd) loadedAd;
      if (ad != null) {
        BaseApp app = BaseApp.AppAccess.getInstance();
        // The ad is shown only with at least one resumed window; otherwise an exception is
        // reported that names the activity's lifecycle state.
        if (app.resumedCount > 0) {
          PowerManager pm = ScreenBrightnessHelper.getPowerManager(activity);
          boolean screenOn = false;
          if (pm != null) {
            try {
              // If isInteractive throws or no PowerManager is available, the screen is treated as
              // off and nothing is shown.
              screenOn = pm.isInteractive();
            } catch (Throwable ignored) {
            }
          }
          boolean locked = !screenOn;
          boolean keyguardLocked = ContextUtils.isKeyguardLocked2(activity);
          if (screenOn && !keyguardLocked) {
            // Each outcome clears showing and detaches this callback; only a dismissal also calls
            // the top listener's onStopped.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public final void onAdFailedToShowFullScreenContent(AdError adError) {
                showing = false;
                ad.setFullScreenContentCallback(null);
                AdActivityHost.preloadAd();
              }

              @Override
              public final void onAdDismissedFullScreenContent() {
                AdVisibilityListener l = AdActivityHost.this.getTopListener();
                showing = false;
                ad.setFullScreenContentCallback(null);
                if (l != null) {
                  l.onStopped();
                }
                AdActivityHost.preloadAd();
              }

              @Override
              public final void onAdShowedFullScreenContent() {
                showing = true;
                preloadAd();
              }
            });
            // The show time is written and the session's foreground time reset before show, so
            // both the interval gate and the session gate start again from this show.
            SettingsItem prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_AdmobIad");
            {
              MmkvPrefs.Editor editor = prefs.new Editor();
              editor.putLong(System.currentTimeMillis(), "lst");
              editor.commit(true);
            }
            BaseApp.AppAccess.getInstance().sessionForegroundTime = 0L;
            ad.setImmersiveMode(true);
            ad.show(activity);

            // The ad is dropped at once so it cannot be shown twice; showing becomes true only
            // when onAdShowedFullScreenContent fires.
            loadedAd = null;
            preloadAd();
            return true;
          } else {
            String msg = "check why show interstitial ad when the screen is off (" + locked
                + ") or keyguard showing (" + keyguardLocked + ")";
            Exception ex = new Exception(msg);
            BaseApp.AppAccess.reportException(msg, ex);
          }
        } else {
          String msg = "check why show interstitial ad when no foreground window number";
          if (activity instanceof LifecycleOwner) {
            Lifecycle.State s = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            msg += ", " + activity.getClass().getSimpleName() + " lifecycle state is " + s;
          }
          Exception ex = new Exception(msg);
          BaseApp.AppAccess.reportException(msg, ex);
        }
      }
    } catch (Throwable ignored) {
    }

    return false;
  }
}
