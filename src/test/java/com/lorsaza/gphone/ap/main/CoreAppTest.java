package com.lorsaza.gphone.ap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdContainer;
import unnamed.BannerAds;
import unnamed.CoroutineUtils;
import unnamed.CrashHandlerInstaller;
import unnamed.CrashlyticsHelper;
import unnamed.InterstitialAdLoader;
import unnamed.NativeBannerAdLoader;
import unnamed.RemoteConfigManager;

/** The start wires ads, crash reports and remote settings as the app does; nothing is shown or sent. */
@RunWith(RobolectricTestRunner.class)
public class CoreAppTest {

    @Test
    public void startWiresServicesAndLeavesAdSpaceEmpty() throws Exception {
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        for (int i = 0; i < 20 && AdContainer.initState != 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }

        // Crash reports: the SDK answered (stand-in) and the app's own handler sits in front.
        assertEquals(1, CrashlyticsHelper.initStatus);
        assertTrue(CrashHandlerInstaller.s_installed);
        assertNotSame(CrashHandlerInstaller.s_previousHandler, Thread.getDefaultUncaughtExceptionHandler());
        // Ads: the window's ad manager started the ads SDK, and no ad view reached the window.
        assertEquals(2, AdContainer.initState);
        assertTrue(AdContainer.initialized);
        AdContainer ads = top.GetAdManager();
        assertNull(ads.adHolder);
        assertFalse(BannerAds.BannerAdListener.containsAdView((ViewGroup) top.getWindow().getDecorView()));
    }

    @Test
    public void startStepPreloadsNativeBannerThatGetsNoFill() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWnd wnd = Robolectric.buildActivity(MainWnd.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        wnd.goToStep(6); // "ads": preloads one native banner into the shared cache
        for (int i = 0; i < 20 && wnd.mStep < 7; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(wnd.mStep >= 7);
        assertNotNull(InterstitialAdLoader.ads); // the cache was set up for the load
        assertEquals(0, InterstitialAdLoader.countAds(null));
        assertFalse(NativeBannerAdLoader.hasCachedAd("ca-app-pub-0000000000000000/0000000000"));
    }

    @Test
    public void remoteSettingsStayAtDefaults() {
        Robolectric.buildActivity(TopWnd.class).setup();
        // Firebase has no app id in this build, so the holder keeps no config and nothing is fetched;
        // readers (the native banner's unit id) fall back to their defaults.
        RemoteConfigManager config = CoroutineUtils.initAndFetchConfig();
        assertSame(RemoteConfigManager.Holder.INSTANCE, config);
        assertNull(config.remoteConfig);
        assertFalse(config.initialized);
    }

    private static Throwable thrownAt(Throwable e, String className) {
        e.setStackTrace(new StackTraceElement[] {new StackTraceElement(className, "run", "X.java", 1)});
        return e;
    }

    @Test
    public void crashHandlerSwallowsOnlyKnownCrashes() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler.getClass().getName().startsWith(CrashHandlerInstaller.class.getName()));
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = CrashHandlerInstaller.s_previousHandler;
        CrashHandlerInstaller.s_previousHandler = (t, e) -> passedOn.add(e);
        try {
            Thread main = Looper.getMainLooper().getThread();
            Throwable sdk = thrownAt(new RuntimeException("ads"), "com.google.android.gms.ads.internal.Worker");
            Throwable own = thrownAt(new IllegalStateException("boom"), "com.lorsaza.gphone.ap.wnd.TopWnd");
            handler.uncaughtException(main, sdk);          // a play-services crash is only reported
            handler.uncaughtException(main, own);          // the app's own crash goes on to the system
            handler.uncaughtException(new Thread("worker"), own); // off the main thread: reported only
            assertEquals(Collections.singletonList(own), passedOn);
        } finally {
            CrashHandlerInstaller.s_previousHandler = previous;
        }
    }
}
