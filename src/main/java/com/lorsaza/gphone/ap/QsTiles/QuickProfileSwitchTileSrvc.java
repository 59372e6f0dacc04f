/*
 * Quick settings tile service for switching profiles; it shares the "tile_quick_profile_switch"
 * JsonPrefs category with the tile configuration window. TileRegistrar asks the status bar once to
 * add the tile. onClick opens ShowDialogDummyWnd with an action chosen by the license flag, then
 * records the click time in "ct", which also stops later add requests. onStartListening shows
 * either the last activated profile or a default look.
 */
package com.lorsaza.gphone.ap.QsTiles;

import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.core.service.quicksettings.PendingIntentActivityWrapper;
import androidx.core.service.quicksettings.TileServiceCompat;

import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import unnamed.ContextCache;
import unnamed.DeviceChecks;
import unnamed.Features;
import unnamed.IntegerConsumer;
import unnamed.JsonPrefs;
import unnamed.NoOpExecutor2;
import unnamed.Profile;
import unnamed.ProfileManager;

public final class QuickProfileSwitchTileSrvc extends TileService {
    public static final int DEFAULT_FLAG = 0;

    public static final class TileRegistrar {
        /**
         * On API 33 and above, this requests the tile only when the category looks untouched: "ar"
         * is false, no "tat" is stored and "ct" is zero.
         */
        public static void addTileIfAbsent(TopWnd win) {
            if (DeviceChecks.isSdkAtLeast33()) {
                StatusBarManager statBarMngr = win.getSystemService(StatusBarManager.class);
                if (statBarMngr != null) {
                    String cate = "tile_quick_profile_switch";
                    String opt = ContextCache.getOrCreate(win, "jpref", cate).getString("tat", "show_opts");
                    long ctLong = ContextCache.getOrCreate(win, "jpref", cate).getLong(0L, "ct");
                    boolean ctBool = ContextCache.getOrCreate(win, "jpref", cate).getBoolean("ar", false);
                    if (ctBool || ContextCache.getOrCreate(win, "jpref", cate).getString("tat", (String) null) != null || ctLong != 0L) {
                        return;
                    }
                    // Reaching here means the stored "tat" was null, so opt is "show_opts" and
                    // ctLong is 0. Saving those with "ar" set true before the request means a
                    // failed or refused request is never retried.
                    JsonPrefs prefs = ContextCache.getOrCreate(win, "jpref", cate);
                    JsonPrefs.Editor edit = prefs.new Editor();
                    edit.putObject(opt, "tat");
                    edit.putLong(ctLong, "ct");
                    edit.putBoolean("ar", true);
                    edit.commit();
                    // Any exception from the request is swallowed, so a failing request does not
                    // reach the caller.
                    try {
                        statBarMngr.requestAddTileService(new ComponentName(win, QuickProfileSwitchTileSrvc.class), win.getString(2131887072), Icon.createWithResource(win, 2131231013), new NoOpExecutor2(), new IntegerConsumer());
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    public final void onClick() {
        String pref = "tat";
        String cate = "tile_quick_profile_switch";
        // Without an active license the dummy window gets action 3 and no id. With one, it gets
        // action 2 plus an id that PrefWnd.parseDuration derives from the stored option.
        if (!Features.instance.licenseActive.get()) {
            Intent intent = new Intent(this, ShowDialogDummyWnd.class);
            intent.setFlags(268435456);
            intent.putExtra(ShowDialogDummyWnd.EXTRA_ACTION, 3);
            TileServiceCompat.startActivityAndCollapse(this, new PendingIntentActivityWrapper(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false));
        } else {
            String opt = ContextCache.getOrCreate(this, "jpref", cate).getString(pref, "show_opts");
            ContextCache.getOrCreate(this, "jpref", cate).getLong(0L, "ct");
            ContextCache.getOrCreate(this, "jpref", cate).getBoolean("ar", false);
            int id = PrefWnd.parseDuration(opt);
            Intent intent = new Intent(this, ShowDialogDummyWnd.class);
            intent.setFlags(268435456);
            intent.putExtra(ShowDialogDummyWnd.EXTRA_ACTION, 2);
            intent.putExtra(ShowDialogDummyWnd.EXTRA_ACTION_ID, id);
            TileServiceCompat.startActivityAndCollapse(this, new PendingIntentActivityWrapper(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT, false));
        }
        // Runs after either branch. It keeps "tat" and "ar" as read and stamps "ct" with the
        // current time in milliseconds, so "ct" becomes nonzero and addTileIfAbsent returns early
        // from then on.
        String opt = ContextCache.getOrCreate(this, "jpref", cate).getString(pref, "show_opts");
        ContextCache.getOrCreate(this, "jpref", cate).getLong(0L, "ct");
        boolean ctBool = ContextCache.getOrCreate(this, "jpref", cate).getBoolean("ar", false);
        long now = System.currentTimeMillis();
        JsonPrefs prefs = ContextCache.getOrCreate(this, "jpref", cate);
        JsonPrefs.Editor ed = prefs.new Editor();
        ed.putObject(opt, pref);
        ed.putLong(now, "ct");
        ed.putBoolean("ar", ctBool);
        ed.commit();

    }

    public final void onStartListening() {
        Tile tile = getQsTile();
        if (tile != null) {
            // With a last activated profile, the tile is active (state 2) and shows that profile's
            // icon and name. With none, it is inactive (state 1) with a default icon and subtitle.
            Profile prof = ProfileManager.getLastActivatedProfile(this);
            if (prof != null) {
                tile.setState(2);
                tile.setIcon(Icon.createWithResource(this, prof.iconRes));
                tile.setSubtitle(prof.name);
            } else {
                tile.setState(1);
                tile.setIcon(Icon.createWithResource(this, 2131230981));
                tile.setSubtitle(getString(2131886951));
            }

            tile.setLabel(getString(2131887072));
            // The content description mirrors the label, and updateTile must follow the setters
            // for the changes to show.
            tile.setContentDescription(tile.getLabel());
            tile.updateTile();
        }
    }
}
