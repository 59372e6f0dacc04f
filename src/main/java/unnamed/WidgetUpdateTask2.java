/*
 * Holds a context, a widget manager and one widget id, so doWork can later refresh that single
 * widget through QuickProfileSwitch1x1WidgetProvider.updateWidget with exactly these values.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.lorsaza.gphone.ap.appwidget.QuickProfileSwitch1x1WidgetProvider;

public final class WidgetUpdateTask2 extends BaseComponent {
  public final Context context;
  public final AppWidgetManager appWidgetManager;
  public final int appWidgetId;

  public WidgetUpdateTask2(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    this.context = context;
    this.appWidgetManager = appWidgetManager;
    this.appWidgetId = appWidgetId;
  }

  @Override
  public void doWork() {
    QuickProfileSwitch1x1WidgetProvider.updateWidget(this.context, this.appWidgetManager, this.appWidgetId);
  }
}
