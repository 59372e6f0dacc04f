package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WorkerHandler;

/**
 * The quick-switch widget is configured (label colours saved on pause); it shows the last activated
 * profile and a tap opens the profile list, where picking one switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickProfileSwitch1x1WidgetConfWndTest {

    @Test
    public void tapSwitchesToPickedProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile first = mgr.getProfiles().get(0);
        // The profile manager outlives a test, so a second profile that is not running is picked.
        int pick = mgr.isActive(mgr.getProfiles().get(1)) ? 2 : 1;
        Profile picked = mgr.getProfiles().get(pick);
        ProfileManager.execProfile(first, null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(QuickProfileSwitch1x1WidgetProvider.class,
                R.layout.last_activated_profile_1x1_widget);

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
        ActivityController<QuickProfileSwitch1x1WidgetConfWnd> ctl =
                Robolectric.buildActivity(QuickProfileSwitch1x1WidgetConfWnd.class, intent).setup();
        assertEquals(first.name,
                ((TextView) ctl.get().findViewById(R.id.profile_name_text)).getText().toString());
        ctl.pause();
        shadowOf(WorkerHandler.handler.getLooper()).idle();
        View shown = widgets.getViewFor(widId);
        assertEquals(first.name, ((TextView) shown.findViewById(R.id.text_1)).getText().toString());

        shown.findViewById(R.id.ll_1).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDialogDummyWnd.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(ShowDialogDummyWnd.class, tap).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, pick, pick);
        ShadowLooper.idleMainLooper();
        assertTrue(mgr.isActive(picked));
    }
}
