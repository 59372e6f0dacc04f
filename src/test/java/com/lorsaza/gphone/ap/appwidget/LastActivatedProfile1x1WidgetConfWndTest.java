package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.MainWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AsyncRunner;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WorkerHandler;

/** The last-activated-profile widget is configured (label hidden), shows the profile, a tap opens MainWnd. */
@RunWith(RobolectricTestRunner.class)
public class LastActivatedProfile1x1WidgetConfWndTest {

    @Test
    public void configuredWidgetShowsLastActivatedProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile prof = ProfileManager.Holder.INSTANCE.getProfiles().get(0);
        ProfileManager.execProfile(prof, null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(LastActivatedProfile1x1WidgetProvider.class,
                R.layout.last_activated_profile_1x1_widget);

        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
        ActivityController<LastActivatedProfile1x1WidgetConfWnd> ctl =
                Robolectric.buildActivity(LastActivatedProfile1x1WidgetConfWnd.class, intent).setup();
        LastActivatedProfile1x1WidgetConfWnd wnd = ctl.get();
        assertEquals(prof.name, ((TextView) wnd.findViewById(R.id.text_1)).getText().toString());
        ((CompoundButton) wnd.findViewById(R.id.show_cb)).setChecked(false);
        assertEquals(View.GONE, wnd.findViewById(R.id.text_1).getVisibility());

        // Redraws queued before the save (placing, activation) end first: one that read the old
        // settings would otherwise land after the saved look and leave the label shown.
        AsyncRunner.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        ctl.pause();
        shadowOf(WorkerHandler.handler.getLooper()).idle();
        View shown = widgets.getViewFor(widId);
        // A refresh started by the activation above may still be drawing; wait for the saved look.
        for (int i = 0; i < 300 && shown.findViewById(R.id.text_1).getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            shown = widgets.getViewFor(widId);
        }
        assertEquals(prof.name, ((TextView) shown.findViewById(R.id.text_1)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.text_1).getVisibility());

        shown.findViewById(R.id.ll_1).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainWnd.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra(MainWnd.EXTRA_SW, 0));
    }
}
