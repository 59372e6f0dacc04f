package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The about window opens from the settings, shows the about page, and its menu opens the licences page; every page it loads is shipped. */
@RunWith(RobolectricTestRunner.class)
public class AboutWndTest {

    @Test
    public void opensFromSettingsAndShowsLicences() throws IOException {
        PrefWnd prefs = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        frg.findPreference("about").performClick();
        Intent aboutIntent = shadowOf(prefs).getNextStartedActivity();
        assertEquals(AboutWnd.class.getName(), aboutIntent.getComponent().getClassName());

        AboutWnd about = Robolectric.buildActivity(AboutWnd.class, aboutIntent).setup().get();
        assertEquals("file:///android_asset/en/about.htm", shadowOf(about.webView).getLastLoadedUrl());

        shadowOf(about).clickMenuItem(R.id.menu_oss_licenses);
        Intent ossIntent = shadowOf(about).getNextStartedActivity();
        AboutWnd oss = Robolectric.buildActivity(AboutWnd.class, ossIntent).setup().get();
        assertEquals(oss.getString(R.string.about_oss), oss.getTitle().toString());
        assertEquals("file:///android_asset/oss_licenses.htm", shadowOf(oss.webView).getLastLoadedUrl());
        assertTrue(page(about).contains("GPhone"));
        assertTrue(page(oss).contains("Material Components"));
        for (int sp : new int[]{1, 2, 3, 4}) {      // what's new, the setup's description, free and full version, the FAQ
            assertTrue(page(Robolectric.buildActivity(AboutWnd.class, new Intent().putExtra("sp", sp)).setup().get()).contains("GPhone"));
        }
    }

    /** The text of the asset page the window's web view loaded. */
    private static String page(AboutWnd wnd) throws IOException {
        String url = shadowOf(wnd.webView).getLastLoadedUrl().replace("file:///android_asset/", "").replaceAll("#.*", "");
        try (InputStream in = wnd.getAssets().open(url)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
