/*
 * Lifecycle observer that, in its 蠲 callback, calls 屭 on the owner's lifecycle with itself and
 * then posts a FirstRunCheck to the host's MainWnd with a delay of 250; the other five callbacks
 * do nothing.
 */
package com.lorsaza.gphone.ap.main;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.FirstRunCheck;

public final class DelayedStartObserver implements DefaultLifecycleObserver {

    /**
     * Read when 蠲 fires rather than at construction, so its mainWnd must be set by then.
     */
    public final MainWndLaunchHelper host;

    public DelayedStartObserver(MainWndLaunchHelper helper) {
        host = helper;
    }

    @Override
    public final void 曫(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void 羻() {
    }

    @Override
    public final void 蠲(LifecycleOwner owner) {
        DefaultLifecycleObserver _this = this;
        // runs only once
        owner.getLifecycle().屭(_this);

        MainWnd mainWnd = host.mainWnd;
        String s = MainWnd.EXTRA_SW;
        // The same MainWnd is passed as both FirstRunCheck arguments.
        mainWnd.PostDelayed(new FirstRunCheck(mainWnd, mainWnd), 250L);
    }

    @Override
    public final void 鐱(LifecycleOwner owner) {
    }

    @Override
    public final void 飋(LifecycleOwner owner) {
    }

    @Override
    public final void 鰫(LifecycleOwner owner) {
    }
}
