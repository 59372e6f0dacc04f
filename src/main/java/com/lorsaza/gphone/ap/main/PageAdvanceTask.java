/*
 * Moves a MainWnd forward one step by calling goToStep with its current mStep plus one; the
 * activity passed in must be a MainWnd or the cast throws.
 */
package com.lorsaza.gphone.ap.main;

import android.app.Activity;

import unnamed.ActivityTask;

public final class PageAdvanceTask extends ActivityTask {

    public PageAdvanceTask(Activity activity) {
        super(activity);
    }

    @Override
    public final void runOnActivity(Activity activity) {
        MainWnd mainWnd = (MainWnd) activity;
        mainWnd.goToStep(mainWnd.mStep + 1);
    }
}
