package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AsyncRunner;
import unnamed.Profile;
import unnamed.Features;
import unnamed.ProfileManager;
import unnamed.WidgetSettings;

/** A profile widget is placed, configured with a profile in its ConfWnd and then shows it. */
@RunWith(RobolectricTestRunner.class)
public class Profile1x1WidgetConfWndTest {

    @Test
    public void configuredWidgetShowsChosenProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(Profile1x1WidgetProvider.class, R.layout.prof_1x1_wdg);
        // The profile manager outlives a test, so a profile that is not running is picked.
        int pick = ProfileManager.Holder.INSTANCE.isActive(ProfileManager.Holder.INSTANCE.getProfiles().get(1)) ? 2 : 1;
        Profile prof = ProfileManager.Holder.INSTANCE.getProfiles().get(pick);

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
        ActivityController<Profile1x1WidgetConfWnd> ctl =
                Robolectric.buildActivity(Profile1x1WidgetConfWnd.class, intent).setup();
        Profile1x1WidgetConfWnd wnd = ctl.get();
        Spinner picker = wnd.findViewById(R.id.spn_profs);
        picker.setSelection(pick);
        ShadowLooper.idleMainLooper();
        // The picker lists the profiles by name.
        assertEquals(prof.name, ((TextView) picker.getAdapter().getView(pick, null, picker)).getText().toString());
        assertEquals(prof.name, wnd.nameText.getText().toString());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(wnd).getResultCode());

        ctl.pause();
        AsyncRunner.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        TextView shown = widgets.getViewFor(widId).findViewById(R.id.txt_prof_name);
        assertEquals(prof.name, shown.getText().toString());

        // On the home screen (a cell of 80dp), a tap on the name opens the widget's settings, and a
        // tap on the icon opens the dummy window, which (rules off) runs the profile.
        View cell = widgets.getViewFor(widId);
        int px = (int) (80 * app.getResources().getDisplayMetrics().density);
        Robolectric.buildActivity(android.app.Activity.class).setup().get()
                .setContentView(cell, new android.view.ViewGroup.LayoutParams(px, px));
        ShadowLooper.idleMainLooper();
        tapAt(cell, px / 2, px - 2);
        assertEquals(Profile1x1WidgetConfWnd.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapAt(cell, px / 2, px / 3);
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDialogDummyWnd.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(ShowDialogDummyWnd.class, tap).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(ProfileManager.Holder.INSTANCE.isActive(prof));
        // The profile that ran last gets its border.
        Profile1x1WidgetProvider.updateWidget(app, AppWidgetManager.getInstance(app), widId);
        assertEquals(View.VISIBLE, widgets.getViewFor(widId).findViewById(R.id.prof_border).getVisibility());
    }

    private static void tapAt(View v, int x, int y) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void badWidgetIdsAndFreeLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opened without a widget id: nothing to configure, the window closes.
        assertTrue(Robolectric.buildActivity(Profile1x1WidgetConfWnd.class).setup().get().isFinishing());

        // A widget whose profile is gone shows the fallback text.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = widgets.createWidgets(Profile1x1WidgetProvider.class, R.layout.prof_1x1_wdg, 3);
        WidgetSettings gone = WidgetSettings.load(app, ids[0]);
        gone.profileId = 999999L;
        gone.save(app);
        Profile1x1WidgetProvider.updateWidget(app, AppWidgetManager.getInstance(app), ids[0]);
        TextView shown = widgets.getViewFor(ids[0]).findViewById(R.id.txt_prof_name);
        assertEquals(app.getString(R.string.txt_prof_orig_abt), shown.getText().toString());

        // Without a licence a third profile widget is refused.
        Features.instance.licenseActive.set(false);
        Intent third = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[2]);
        Profile1x1WidgetConfWnd wnd = Robolectric.buildActivity(Profile1x1WidgetConfWnd.class, third).setup().get();
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(wnd).getResultCode());
        // ... with a dialog that says why and offers the upgrade.
        ShadowLooper.idleMainLooper();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Full version", shadowOf(offer).getTitle().toString());
        assertEquals("Upgrade to add more widgets", shadowOf(offer).getMessage().toString());
        assertEquals("Upgrade now", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
