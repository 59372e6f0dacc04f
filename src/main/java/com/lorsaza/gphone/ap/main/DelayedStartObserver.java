package com.lorsaza.gphone.ap.main;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.FirstRunCheck;
import unnamed.MainWndLifecycleObserver;

/**
 * Lifecycle observer that schedules the first-run check once and then stops listening.
 */
public final class DelayedStartObserver implements DefaultLifecycleObserver {

    public final MainWndLifecycleObserver host;

    public DelayedStartObserver(MainWndLifecycleObserver helper) {
        host = helper;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // The observer is removed before the check is posted, so a later matching lifecycle event
        // cannot post it again.
        DefaultLifecycleObserver _this = this;
        // runs only once
        owner.getLifecycle().removeObserver(_this);

        MainWnd mainWnd = host.mainWnd;
        String s = MainWnd.EXTRA_SW;
        // The check is posted with a 250 ms delay rather than run straight away.
        mainWnd.PostDelayed(new FirstRunCheck(mainWnd, mainWnd), 250L);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
