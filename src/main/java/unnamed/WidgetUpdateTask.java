/*
 * Refreshes one last-activated-profile widget when the component's doWork runs.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.lorsaza.gphone.ap.appwidget.LastActivatedProfile1x1WidgetProvider;

public final class WidgetUpdateTask extends BaseComponent {
    public final Context context;
    public final AppWidgetManager manager;
    public final int appWidgetId;

    public WidgetUpdateTask(Context context, AppWidgetManager manager, int appWidgetId) {
        this.context = context;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
    }

    /**
     * The context, manager and widget id are fixed at construction, so each task updates only that
     * single widget.
     */
    @Override
    public final void doWork() {
        final Context context = this.context;
        final AppWidgetManager manager = this.manager;
        final int appWidgetId = this.appWidgetId;
        // The update goes through the provider, so the same code builds the widget here and in the
        // provider's own refresh path.
        LastActivatedProfile1x1WidgetProvider.updateWidget(context, manager, appWidgetId);
    }
}
