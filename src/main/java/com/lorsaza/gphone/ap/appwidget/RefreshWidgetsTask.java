/*
 * Redraws every placed last-activated-profile widget. The ids are looked up when the task runs,
 * not when it is created. The provider queues it on the profile-changed broadcast, and a null id
 * array gives N = 0, so nothing is drawn.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public final class RefreshWidgetsTask implements Runnable {
    public final Context context;

    public RefreshWidgetsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final int[] widgetIds = LastActivatedProfile1x1WidgetProvider.getWidgetIds(context);
        final int N = (null == widgetIds) ? 0 : widgetIds.length;
        if (N > 0) {
            final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
            for (int i = 0; i < N; ++i) {
                LastActivatedProfile1x1WidgetProvider.updateWidget(context, appWidgetMgr, widgetIds[i]);
            }
        }
    }
}
