/*
 * Draws a 1x1 home-screen widget that shows whether the rule option is on and lets the user flip
 * it. updateWidget reads PrefWnd.isEnableRule and tints the background with the surface color or
 * the disabled color. It wires the label to open MainWnd and the ll_1 area to broadcast to SysRecv
 * with the opposite state. Redraws come from onUpdate and from the ActionEnableRuleOptionChanged
 * broadcast, which redraws every placed instance. Any other broadcast goes to the
 * AppWidgetProvider base class.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.MainWnd;
import com.lorsaza.gphone.ap.srvc.SysRecv;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import unnamed.CoroutineUtils2;
import unnamed.PendingIntentFactory;

public final class EnableRule1x1WidgetProvider extends AppWidgetProvider {
    /**
     * Return null if no widget available
     */
    public static int[] getWidgetIds(final Context context) {
        if (context == null) {
            return null;
        }

        int[] widgetIds = null;
        // Any exception from the widget service is swallowed, which leaves widgetIds null.
        try {
            final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
            widgetIds = appWidgetMgr.getAppWidgetIds(new ComponentName(context, EnableRule1x1WidgetProvider.class));
        } catch (Exception e) {
        }

        // A null context, an exception, a null array and an empty array all become null, so
        // callers need only a null check.
        return ((null == widgetIds) || (widgetIds.length <= 0)) ? null : widgetIds;
    }

    /**
     * Builds a new RemoteViews for one id and pushes it. The state is read from PrefWnd on every
     * call, so calling it again after the option changes is enough to redraw.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetMgr, int appWidgetId) {
        final boolean isEnabledRule = PrefWnd.isEnableRule(context);
        int color;
        if (isEnabledRule) {
            color = CoroutineUtils2.getSurfaceColor(context);
        } else {
            color = context.getColor(R.color.disabled);
        }

        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.enable_rule_widget_app_1x1);
        // icon
        rv.setImageViewResource(R.id.icon_1, isEnabledRule ? R.drawable.rule_enabled : R.drawable.rule_disable);
        // Alpha and hue are applied separately: the alpha channel of color goes to setAlpha, and
        // withAlpha(color, 1.0f) supplies the filter color.
        rv.setInt(R.id.bg_1, "setAlpha", Color.alpha(color));
        rv.setInt(R.id.bg_1, "setColorFilter", CoroutineUtils2.withAlpha(color, 1.0f));
        // clicking text will redirect to main window
        final Intent mainWndIntent = new Intent(context, MainWnd.class);
        mainWndIntent.putExtra(MainWnd.EXTRA_SW, 1);
        // The intent's own URI form is copied into its data, so the intent can be told apart by
        // data, which Android compares when it matches PendingIntents.
        mainWndIntent.setData(Uri.parse(mainWndIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent mainWndPendingIntent = PendingIntentFactory.createActivityPendingIntent(context, mainWndIntent);
        rv.setOnClickPendingIntent(R.id.text_1, mainWndPendingIntent);
        rv.setOnClickPendingIntent(R.id.text_1_shadow, mainWndPendingIntent);
        // clicking switch
        final Intent backgroundIntent = new Intent(context, SysRecv.class);
        backgroundIntent.setAction("com.lorsaza.gphone.ap.srvc.ManuallyEnableRuleOption");
        // Carries the opposite of the current state: if the rule is enabled now, eb is false, so a
        // tap requests a toggle.
        backgroundIntent.putExtra("eb", !isEnabledRule);
        backgroundIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Android ignores extras when it matches PendingIntents, but the URI form carries them.
        // Each widget id and target state therefore gets a distinct PendingIntent, instead of
        // FLAG_UPDATE_CURRENT overwriting one shared entry.
        backgroundIntent.setData(Uri.parse(backgroundIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Request code 0 is shared by every widget; the data set above is what keeps each one
        // distinct.
        final PendingIntent backgroundPendingIntent = PendingIntent.getBroadcast(context, 0,
                backgroundIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_1, backgroundPendingIntent);

        appWidgetMgr.updateAppWidget(appWidgetId, rv);
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetMgr, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int appWidgetId : appWidgetIds) {
            updateWidget(ctx, appWidgetMgr, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Quietly ignores calls that lack a context, resources or an intent.
        if (context == null || context.getResources() == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Redraws every placed instance directly on the receiving thread after the option changes.
        if ("com.lorsaza.gphone.ap.ActionEnableRuleOptionChanged".equals(action)) {
            final int[] widgetIds = getWidgetIds(context);
            final int N = (null == widgetIds) ? 0 : widgetIds.length;
            if (N > 0) {
                final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
                for (int i = 0; i < N; ++i) {
                    updateWidget(context, appWidgetMgr, widgetIds[i]);
                }
            }
        } else { // sync call with super
            // Other actions, including the standard update broadcast that dispatches to onUpdate,
            // go to the base class, and any exception it throws is swallowed.
            try {
                super.onReceive(context, intent);
            } catch (Exception e) {
            }
        }
    }
}
