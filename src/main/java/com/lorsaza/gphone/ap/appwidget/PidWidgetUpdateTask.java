/*
 * Redraws profile widgets after a profile broadcast. It reads the "pid" extra, lists this
 * provider's current widget ids and calls Profile1x1WidgetProvider.updateWidget for the matching
 * ones. Nothing runs when getWidgetIds returns null.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import unnamed.WidgetSettings;

public final class PidWidgetUpdateTask implements Runnable {
	public final Intent intent;
	public final Context context;

	public PidWidgetUpdateTask(Context context, Intent intent) {
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void run() {
		long pid = this.intent.getLongExtra("pid", 0L);
		Context context = this.context;
		int[] allWidId = Profile1x1WidgetProvider.getWidgetIds(context);
		if ((allWidId == null ? 0 : allWidId.length) > 0) {
			AppWidgetManager widMgr = AppWidgetManager.getInstance(context);
			int i;
			int id;
			// A missing pid extra reads as 0, and then every widget is redrawn. Otherwise only
			// widgets whose saved profileId equals pid are redrawn: with pid 7 and widgets set to
			// profiles 7 and 3, only the first is updated.
			if (pid == 0L) {
				for (i = 0; i < allWidId.length; ++i) {
					Profile1x1WidgetProvider.updateWidget(context, widMgr, allWidId[i]);
				}
			} else {
				for (i = 0; i < allWidId.length; ++i) {
					id = allWidId[i];
					WidgetSettings settings = WidgetSettings.load(context, id);
					if (settings.profileId == pid) {
						Profile1x1WidgetProvider.updateWidget(context, widMgr, id);
					}
				}
			}
		}
	}
}
