package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DiagnosticLog;

/** The log window opened from the settings shows the lines the app wrote to its log. */
@RunWith(RobolectricTestRunner.class)
public class AppLogWndTest {

    /** Waits up to 30 s for a condition that background work makes true. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsLoggedLines() throws InterruptedException {
        PrefWnd prefs = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        DiagnosticLog.logInfo(prefs, "rule Home switched on");
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        frg.findPreference("app_log").performClick();
        Intent open = shadowOf(prefs).getNextStartedActivity();
        await(() -> DiagnosticLog.getLogId(prefs).contains("rule Home switched on"));   // the log is written off the main thread

        AppLogWnd shown = Robolectric.buildActivity(AppLogWnd.class, open).setup().get();
        Fragment page = shown.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppLogWnd.LogFileSource).findFirst().get();
        TextView text = (TextView) ((ScrollView) page.getView()).getChildAt(0);
        await(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString(), text.getText().toString().contains("rule Home switched on"));
    }
}
