package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Redraws each widget id passed in, in order, using the manager that was supplied.
 */
public final class UpdateWidgetsTask implements Runnable {
	public final int[] appWidgetIds;
	public final Context context;
	public final AppWidgetManager manager;

	public UpdateWidgetsTask(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		this.appWidgetIds = appWidgetIds;
		this.context = context;
		this.manager = manager;
	}

	@Override
	public final void run() {
		for (int id : this.appWidgetIds) {
			Profile1x1WidgetProvider.updateWidget(this.context, this.manager, id);
		}
	}
}
