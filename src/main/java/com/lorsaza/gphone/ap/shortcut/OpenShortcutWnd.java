/*
 * Activity behind a profile shortcut: it reads a shortcut type and profile id from its intent and,
 * for type 1, runs that profile if it still exists, otherwise logging and showing a warning. Every
 * path through onCreate calls finish, so the screen never stays open.
 */
package com.lorsaza.gphone.ap.shortcut;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.RunProfileQuestionFragment;
import unnamed.ProfileManager;
import unnamed.AdContainer;
import unnamed.BaseActivity2;
import unnamed.Toaster;
import unnamed.DiagnosticLog;

public final class OpenShortcutWnd extends BaseActivity2 {
    public static final String EXTRA_TYPE = Intrinsics.stringPlus(OpenShortcutWnd.class.getName(), ".t");
    public static final String EXTRA_PID = Intrinsics.stringPlus(OpenShortcutWnd.class.getName(), ".pid");

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public final String getPagePath() {
        return "/OpenShortcut";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout gives the activity a content view with no visible UI.
        setContentView(new FrameLayout(this));
        ShowTransparentNavigationBar(null, null);
        // A missing type extra reads as 0, which matches no branch, so the activity just finishes.
        final int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (type == 1) {
            final long pid = getIntent().getLongExtra(EXTRA_PID, 0);
            // A pid of 0 means the extra was missing; a negative indexOf means no profile in the
            // list has this id.
            if (pid != 0 && ProfileManager.Holder.INSTANCE.indexOf(pid) >= 0) {
                // When rules are enabled the shortcut applies the profile once (stopEvent) instead
                // of starting it, so the rules stay in charge.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_rule", false)) {
                    RunProfileQuestionFragment.stopEvent(this, pid);
                } else {
                    RunProfileQuestionFragment.startEvent(this, pid, true);
                }
                // Returning here skips the failure logging below.
                finish();
                return;
            }
            DiagnosticLog.logInfo(this, "failed to launch profile shortcut, profile #" + pid + " does not exist");
            Toaster.logWarning(this, R.string.pid_error, pid);
        }
        finish();
    }
}
