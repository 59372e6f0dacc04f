package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WidgetSettings;

/** After a backup restore the host gives widgets new ids; their settings follow and they redraw. */
@RunWith(RobolectricTestRunner.class)
public class RestoreWidgetsTaskTest {

    @Test
    public void restoredWidgetKeepsItsProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Profile prof = ProfileManager.Holder.INSTANCE.getProfiles().get(1);
        WidgetSettings old = new WidgetSettings(900);
        old.profileId = prof.id;
        old.save(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(Profile1x1WidgetProvider.class, R.layout.prof_1x1_wdg);

        Intent restored = new Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, new int[] {900})
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widId});
        new Profile1x1WidgetProvider().onReceive(app, restored);
        TextView text = null;
        for (int i = 0; i < 300; i++) { // the update task runs off the main thread
            ShadowLooper.idleMainLooper();
            text = widgets.getViewFor(widId).findViewById(R.id.txt_prof_name);
            if (prof.name.equals(text.getText().toString())) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(prof.name, text.getText().toString());
        assertEquals(prof.id, WidgetSettings.load(app, widId).profileId);
    }
}
