/*
 * Finishes the given activity when the task runs, so that closing a screen can be posted as a
 * delayed task.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.Activity;

import unnamed.ActivityTask;

public final class ActivityFinishTask extends ActivityTask {
	public ActivityFinishTask(Activity activity) {
		super(activity);
	}

	@Override
	public final void runOnActivity(Activity activity) {
		activity.finish();
	}
}
