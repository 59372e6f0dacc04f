package com.lorsaza.gphone.ap.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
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
import unnamed.RunProfileQuestionFragment;

/** Placed widgets are refreshed when the user activates another profile. */
@RunWith(RobolectricTestRunner.class)
public class LastActivatedProfile1x1WidgetProviderTest {

    @Test
    public void widgetsFollowActivatedProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widId = widgets.createWidget(LastActivatedProfile1x1WidgetProvider.class,
                R.layout.last_activated_profile_1x1_widget);
        Profile prof = ProfileManager.Holder.INSTANCE.getProfiles().get(2);

        RunProfileQuestionFragment.startEvent(app, prof.id, false);
        TextView text = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            text = widgets.getViewFor(widId).findViewById(R.id.text_1);
            if (prof.name.equals(text.getText().toString())) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(prof.name, text.getText().toString());
    }
}
