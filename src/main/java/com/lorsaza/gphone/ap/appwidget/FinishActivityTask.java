/*
 * Finishes the given activity; the configuration window posts it with a 500 ms delay.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.Activity;

import unnamed.ActivityTask;

public final class FinishActivityTask extends ActivityTask {
	public FinishActivityTask(Activity act) {
		super(act);
	}

	@Override
	public final void runOnActivity(Activity act) {
		act.finish();
	}
}
