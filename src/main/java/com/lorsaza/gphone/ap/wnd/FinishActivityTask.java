/*
 * Wraps an Activity in an ActivityTask whose run step calls finish on that activity, so that
 * closing it can be posted for later.
 */
package com.lorsaza.gphone.ap.wnd;

import android.app.Activity;

import unnamed.ActivityTask;

public final class FinishActivityTask extends ActivityTask {

    public FinishActivityTask(Activity context) {
        super(context);
    }

    @Override
    public final void runOnActivity(Activity context) {
        context.finish();
    }
}
