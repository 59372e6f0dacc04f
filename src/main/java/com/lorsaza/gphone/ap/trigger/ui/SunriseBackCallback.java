/*
 * Keeps the sunrise editor's back-press callback in step with its scheduler, enabling it so that
 * it intercepts back presses only while the scheduler reports itself not valid.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;

import unnamed.ActivityTask;

public final class SunriseBackCallback extends ActivityTask {
	public final EditSunriseWnd owner;

	public SunriseBackCallback(EditSunriseWnd sunriseOwner, Activity activity) {
		super(activity);
		owner = sunriseOwner;
	}

	@Override
	public final void runOnActivity(Activity activity) {
		EditSunriseWnd wnd = owner;
		OnBackPressedCallback callback = wnd.backCallback;
		// If either the callback or the scheduler is null, the enabled state is left unchanged.
		if (callback != null) {
			SunriseCond.Scheduler scheduler = wnd.scheduler;
			if (scheduler != null) {
				callback.setEnabled(!scheduler.isValid());
			}
		}
	}
}
