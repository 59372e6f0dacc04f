/*
 * Handles a fragment result sent to the dialog host window. It restores a profile from the result
 * bundle, reads an optional action id from a nested bundle, and then either closes the window or
 * runs that profile's action. When the "enable_rule" preference is on, handleNotyAction decides
 * whether the window closes. When it is off, toggleRun starts the profile and the window always
 * closes.
 */
package com.lorsaza.gphone.ap.wnd;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.ExcludeAppsDialog;
import unnamed.Profile;
import unnamed.RunProfileQuestionFragment;

public final class ShowDialogResultListener implements FragmentResultListener {
    public final ShowDialogDummyWnd dialogWnd;

    public ShowDialogResultListener(ShowDialogDummyWnd dialogWnd) {
        this.dialogWnd = dialogWnd;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        Profile profile = ExcludeAppsDialog.restoreProfile(bundle, ShowDialogDummyWnd.DialogHostFrg.class, requestKey);
        // With no restorable profile nothing happens, and the window stays open.
        if (profile != null) {
            int frgId = ShowDialogDummyWnd.DialogHostFrg.FRAGMENT_ID;
            // The nested bundle under key "a" is read only when the request key is the host
            // fragment's class name; any other key leaves data null.
            Bundle data = requestKey.equals(ShowDialogDummyWnd.DialogHostFrg.class.getName()) ? bundle.getBundle("a") : null;
            // A missing nested bundle or a missing extra both give -1, meaning no action was
            // chosen, so the window just closes.
            int actionId = data == null ? -1 : data.getInt(ShowDialogDummyWnd.EXTRA_ACTION_ID, -1);
            ShowDialogDummyWnd wnd = this.dialogWnd;
            if (actionId == -1) {
                wnd.finish();
            } else {
                CoreApp.InstanceHolder.getInstance();
                long profileId = profile.id;
                Boolean bool = PrefWnd.rootAccessCache;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(wnd);
                boolean z = true;
                if (defaultSharedPreferences.getBoolean("enable_rule", false)) {
                    z = ShowDialogDummyWnd.handleNotyAction(wnd, profileId, actionId);
                } else {
                    RunProfileQuestionFragment.toggleRun(wnd, profileId, true);
                }
                // z starts true, so only a false return from handleNotyAction keeps the window
                // open.
                if (z) {
                    wnd.finish();
                }
            }
        }
    }
}
