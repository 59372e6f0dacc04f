/*
 * Redraws every placed quick profile switch widget by calling updateWidget for each id. The
 * provider runs it when the last activated profile changes.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public final class RefreshAllWidgetsTask implements Runnable {
	public final Context context;

	public RefreshAllWidgetsTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		final Context context = this.context;
		final int appWidgetIds[] = QuickProfileSwitch1x1WidgetProvider.getWidgetIds(context);
		// getWidgetIds returns null instead of an empty array, so the manager is fetched only when
		// at least one widget exists.
		if ((appWidgetIds == null ? 0 : appWidgetIds.length) > 0) {
			final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
			for (final int widgetId : appWidgetIds) {
				QuickProfileSwitch1x1WidgetProvider.updateWidget(context, widgetMgr, widgetId);
			}
		}
	}
}
