package com.lorsaza.gphone.ap.setup;

import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.ap.wnd.AboutWnd;

import unnamed.CacheManager;
import unnamed.MmkvPrefs;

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

    /**
     * As ShowDescResumeCoroutine does once resumed: records that the description was shown, then
     * shows it in the about window (page 2) for result 100.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Companion.shouldShowDesc(requireContext())) {
            final MmkvPrefs.Editor edCache = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("AppSetupShowDescFrg").new Editor();
            edCache.putBoolean("d", true);
            edCache.commit(true);
            startActivityForResult(new Intent(requireContext(), AboutWnd.class).putExtra("sp", 2), 100);
        }
    }

    /** The about window closed: the description step is done. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            ((StepListener) requireActivity()).onStepCompleted(ShowDescFragment.class);
        }
    }
}
