package com.lorsaza.gphone.ap.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.Profile;
import unnamed.ProfileManagerTest;
import unnamed.ToastPreference;
import unnamed.ProfileManager;

/** A home-screen shortcut to a profile is made; opening it activates that profile, or applies it while rules are on. */
@RunWith(RobolectricTestRunner.class)
public class AddProfileShortcutWndTest {

    @Test
    public void shortcutActivatesItsProfile() {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        // The profile manager outlives a test, so a profile that is not running is picked.
        int pick = mgr.isActive(mgr.getProfiles().get(2)) ? 3 : 2;
        Profile prof = mgr.getProfiles().get(pick);
        AddProfileShortcutWnd wnd = Robolectric.buildActivity(AddProfileShortcutWnd.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        Spinner picker = wnd.findViewById(R.id.profiles);
        picker.setSelection(pick);
        assertEquals(prof.name, ((TextView) picker.getAdapter().getView(pick, null, picker)).getText().toString());
        wnd.findViewById(R.id.add).performClick();

        assertTrue(wnd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wnd).getResultCode());
        Intent result = shadowOf(wnd).getResultIntent();
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(prof.name, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        Robolectric.buildActivity(OpenShortcutWnd.class, shortcut).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(mgr.isActive(prof));
    }

    @Test
    public void shortcutWithRulesOnAppliesItsProfileOnce() throws Exception {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile prof = mgr.getLastProfile();
        prof.setName("Meeting");
        prof.addAction(new ToastPreference("Meeting on"));
        prof.save();
        long active = mgr.activeProfileId.get();
        PreferenceManager.getDefaultSharedPreferences(CoreApp.InstanceHolder.getInstance()).edit().putBoolean("enable_rule", true).commit();
        Intent shortcut = new Intent(Intent.ACTION_VIEW)
                .putExtra(OpenShortcutWnd.EXTRA_TYPE, 1).putExtra(OpenShortcutWnd.EXTRA_PID, prof.id);
        Robolectric.buildActivity(OpenShortcutWnd.class, shortcut).setup();
        ProfileManagerTest.settle();
        assertTrue(ShadowToast.showedToast("Profile Meeting applied"));

        // its actions ran, and the rules stay in charge: it is not made the user's active profile
        assertTrue(ShadowToast.showedToast("Meeting on"));
        assertEquals(active, mgr.activeProfileId.get());
    }

    @Test
    public void shortcutOfDeletedProfileRunsNothing() {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        long active = mgr.activeProfileId.get();
        Intent shortcut = new Intent(Intent.ACTION_VIEW)
                .putExtra(OpenShortcutWnd.EXTRA_TYPE, 1).putExtra(OpenShortcutWnd.EXTRA_PID, 999999L);
        OpenShortcutWnd wnd = Robolectric.buildActivity(OpenShortcutWnd.class, shortcut).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(wnd.isFinishing());
        assertEquals(active, mgr.activeProfileId.get());
    }
}
