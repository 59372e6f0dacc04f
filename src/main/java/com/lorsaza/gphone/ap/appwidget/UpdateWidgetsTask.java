package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Redraws each given widget id using the manager captured when the task was created. One class
 * serves the three 1x1 providers; kind says whose widgets they are.
 */
public final class UpdateWidgetsTask implements Runnable {
    /** The provider: KIND_LAST_ACTIVATED, KIND_PROFILE or KIND_QUICK_SWITCH. */
    public static final int KIND_LAST_ACTIVATED = 0;
    public static final int KIND_PROFILE = 1;
    public static final int KIND_QUICK_SWITCH = 2;

    public final int kind;
    public final int[] ids;
    public final Context context;
    public final AppWidgetManager manager;

    public UpdateWidgetsTask(int kind, Context context, AppWidgetManager manager, int[] ids) {
        this.kind = kind;
        this.ids = ids;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (kind == KIND_PROFILE) {
            runProfile();
        } else if (kind == KIND_QUICK_SWITCH) {
            runQuickSwitch();
        } else {
            runLastActivated();
        }
    }

    public final void runLastActivated() {
        for (final int appWidgetId : ids) {
            LastActivatedProfile1x1WidgetProvider.updateWidget(context, manager, appWidgetId);
        }
    }

    /**
     * Redraws each widget id passed in, in order, using the manager that was supplied.
     */
    public final void runProfile() {
        for (int id : this.ids) {
            Profile1x1WidgetProvider.updateWidget(this.context, this.manager, id);
        }
    }

    /**
     * Redraws the given widget ids, in order.
     */
    public final void runQuickSwitch() {
        final Context context = this.context;
        for (final int appWidgetId : ids) {
            QuickProfileSwitch1x1WidgetProvider.updateWidget(context, manager, appWidgetId);
        }
    }
}
