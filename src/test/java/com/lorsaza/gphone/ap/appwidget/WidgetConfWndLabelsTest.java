package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The system opens each widget's ConfWnd on a new widget: every button and switch there says what it sets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfWndLabelsTest {

    @Test
    public void everyControlIsLabelled() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        Class<?>[][] kinds = {
                {Profile1x1WidgetProvider.class, Profile1x1WidgetConfWnd.class},
                {LastActivatedProfile1x1WidgetProvider.class, LastActivatedProfile1x1WidgetConfWnd.class},
                {QuickProfileSwitch1x1WidgetProvider.class, QuickProfileSwitch1x1WidgetConfWnd.class}};
        for (Class<?>[] kind : kinds) {
            int widId = widgets.createWidget(kind[0].asSubclass(android.appwidget.AppWidgetProvider.class),
                    R.layout.last_activated_profile_1x1_widget);
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
            Activity wnd = Robolectric.buildActivity(kind[1].asSubclass(Activity.class), intent).setup().get();
            assertLabelled(wnd.findViewById(android.R.id.content));
        }
    }

    private static void assertLabelled(View v) {
        if (v instanceof Button) {
            assertFalse(v.getResources().getResourceEntryName(v.getId()), ((Button) v).getText().toString().isEmpty());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertLabelled(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
