package com.lorsaza.gphone.ap.setup;

import android.content.Context;

import unnamed.CacheManager;

/**
 * Setup step that shows the app description once. The step counts as done after the description
 * was shown ("d" in the "AppSetupShowDescFrg" cache).
 */
public final class ShowDescFragment extends SetupStepFragment {

    public static final class Companion {
        /** True while the description has not been shown yet. */
        public final boolean shouldShowDesc(Context context) {
            return !CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg").getBoolean("d");
        }
    }

    public static final ShowDescFragment.Companion Companion = new ShowDescFragment.Companion();
    public static final String TAG = ShowDescFragment.class.getName();
}
