package com.lorsaza.gphone.ap.QsTiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PlayBillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import unnamed.ContextCache;
import unnamed.Features;
import unnamed.JsonPrefs;
import unnamed.Profile;
import unnamed.ProfileManager;

/**
 * The tile shows the last activated profile; a licensed user's tap opens the profile list and the
 * picked profile is switched to and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickProfileSwitchTileSrvcTest {

    @Test
    public void tileShowsAndSwitchesProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile first = mgr.getProfiles().get(0);
        // The profile manager outlives a test, so a second profile that is not running is picked.
        int pick = mgr.isActive(mgr.getProfiles().get(1)) ? 2 : 1;
        Profile picked = mgr.getProfiles().get(pick);
        ProfileManager.execProfile(first, null);

        QuickProfileSwitchTileSrvc srvc = Robolectric.buildService(QuickProfileSwitchTileSrvc.class).create().get();
        systemUiBinds(srvc);
        srvc.onStartListening();
        Tile tile = srvc.getQsTile();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals(first.name, tile.getSubtitle().toString());

        // The user holds a licence (set just before the tap: each window's start re-checks billing,
        // a stand-in here, and clears the flag).
        Features.instance.licenseActive.set(true);
        srvc.onClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDialogDummyWnd.class.getName(), tap.getComponent().getClassName());
        assertEquals(-3, tap.getIntExtra(ShowDialogDummyWnd.EXTRA_ACTION_ID, 0)); // "show_opts"
        Robolectric.buildActivity(ShowDialogDummyWnd.class, tap).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, pick, pick);
        ShadowLooper.idleMainLooper();
        assertTrue(mgr.isActive(picked));

        srvc.onStartListening();
        assertEquals(picked.name, srvc.getQsTile().getSubtitle().toString());
    }

    @Test
    public void pickingWhatATapDoesKeepsTheTapTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start re-checks the licence off the main thread (its last step marks
        // "google_bug") and again when billing answers; both must be over before it is set below.
        BillingManager billing = PlayBillingHelper.getInstance().manager;
        for (int i = 0; i < 200 && (billing.lastResult == null || !app.getSharedPreferences("google_bug", 0).contains("fixed")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        QuickProfileSwitchTileSrvc srvc = Robolectric.buildService(QuickProfileSwitchTileSrvc.class).create().get();
        systemUiBinds(srvc);
        Features.instance.licenseActive.set(true);
        srvc.onClick();
        JsonPrefs prefs = ContextCache.getOrCreate(app, "jpref", "tile_quick_profile_switch");
        long tapped = prefs.getLong(0L, "ct");

        // then, in the tile's settings, a tap is set to run the actions
        ConfigWnd wnd = Robolectric.buildActivity(ConfigWnd.class).setup().get();
        ((Spinner) wnd.findViewById(R.id.config_container)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("exec_actions", prefs.getString("tat", null));
        assertTrue(tapped > 0);
        assertEquals(tapped, prefs.getLong(0L, "ct"));
    }

    /**
     * System UI's side of a bound tile (Robolectric leaves it null on API 34+): startActivity of
     * the collapse call sends the PendingIntent.
     */
    private static void systemUiBinds(TileService srvc) throws Exception {
        Class<?> qs = Class.forName("android.service.quicksettings.IQSService");
        Object service = Proxy.newProxyInstance(qs.getClassLoader(), new Class<?>[] {qs}, (proxy, m, args) -> {
            if (m.getName().equals("startActivity")) {
                ((PendingIntent) args[1]).send();
            }
            return null;
        });
        ReflectionHelpers.setField(srvc, "mService", service);
    }
}
