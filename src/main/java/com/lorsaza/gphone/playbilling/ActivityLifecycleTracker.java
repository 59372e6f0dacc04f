package com.lorsaza.gphone.playbilling;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.LicenseRefresher;

/**
 * Purchases can change while the app is in the background, so they are queried again each time a
 * window of the app comes to the front, and the licence state follows.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final PlayBillingHelper helper;
    public final LicenseRefresher listener;

    public ActivityLifecycleTracker(PlayBillingHelper helper, LicenseRefresher listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        helper.queryPurchases((result, purchases) -> listener.refreshLicense());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
