/*
 * Handles queued intents in the background and acts only on the AwarenessAlarm action. Unless the
 * device is idle it holds a 15 second wake lock, which is created once and reused across intents.
 * The "_id" extra chooses the branch: an activity transition either reads recent stored activity
 * data or asks the awareness manager for a fetch, and a place fence may fetch a location and logs
 * the last stored one. Each handled intent is then rebroadcast locally to SysRecv with the same
 * extras, and the lock is released.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Locale;

import unnamed.IntentWorkerService;
import unnamed.PlaceFence;
import unnamed.TimedWakeLock;
import unnamed.DeviceUtil;
import unnamed.DetectedTransition;
import unnamed.DiagnosticLog;
import unnamed.BaseApp;
import unnamed.AlarmMatcher;

public final class BgFenceSrvc extends IntentWorkerService {
    public TimedWakeLock timer;

    public BgFenceSrvc() {
        super("BgFenceSrvc");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        // An empty action and the PlaceAlarm action are both dropped here, before any wake lock is
        // taken.
        if (TextUtils.isEmpty(action) || action.equals("com.lorsaza.gphone.ap.srvc.PlaceAlarm")) {
            return;
        }
        if (!action.equals("com.lorsaza.gphone.ap.srvc.AwarenessAlarm")) {
            return;
        }
        final String id = intent.getStringExtra("_id");
        if (!DeviceUtil.isDeviceIdle()) {
            if (timer == null) {
                timer = new TimedWakeLock(15000L, "BgFenceSrvc");
            }
            timer.acquire();
        }

        if (AlarmMatcher.match(DetectedTransition.class, id)) {
            if (BgPlaySrvc.hasActivityPermission(CoreApp.InstanceHolder.getInstance())) {
                CoreApp cm = CoreApp.InstanceHolder.getInstance();
                // A reading less than 5000 ms old is reused; otherwise a fetch is requested if the
                // manager instance exists.
                if (System.currentTimeMillis() < BgPlaySrvc.getLastActivityTime(cm) + 5000) {
                    BgPlaySrvc.getLastActivityType(cm);
                } else {
                    BgPlaySrvc.AwarenessManager am = BgPlaySrvc.AwarenessManager.getInstance();
                    if (am != null) {
                        BgPlaySrvc.AwarenessManager.fetchActivity(am, 0);
                    }
                }
            }
        } else if (AlarmMatcher.match(PlaceFence.class, id)) {
            if (BgPlaySrvc.hasLocationPermission(this)) {
                boolean fetchedGps = false;
                String cacheTxt = "";
                // A fetch happens when the id is null, a nonzero request count is stored for it,
                // or the last location is at least 5000 ms old. Example: a fix 3 s old with a
                // count of 0 means no fetch.
                if (id == null || BgPlaySrvc.getRequestCount(this, id) != 0 ||
                        System.currentTimeMillis() >= BgPlaySrvc.getLastLocationTime(this) + 5000) {
                    BgPlaySrvc.AwarenessManager am = BgPlaySrvc.AwarenessManager.getInstance();
                    if (am != null) {
                        BgPlaySrvc.AwarenessManager.fetchPlaceLocation(am, 0);
                        fetchedGps = true;
                    }
                }
                // This is also reached when the manager is null, so the logged location is then
                // tagged as cached.
                if (!fetchedGps) {
                    cacheTxt = " (cached)";
                }
                Location loc = BgPlaySrvc.loadLastLocation(this);
                if (loc != null) {
                    // Locale.US keeps a dot as the decimal separator; coordinates get six decimals
                    // and accuracy whole meters.
                    DiagnosticLog.logDuration(this, String.format(Locale.US, "move to %.6f,%.6f±%.0fm %s%s",
                            loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(),
                            loc.getProvider(), cacheTxt), loc.getTime());
                } else {
                    DiagnosticLog.logInfo(this, "no location for place fence transition");
                }
            }
        }

        try {
            final Intent intent2 = new Intent(this, SysRecv.class);
            intent2.setAction("com.lorsaza.gphone.ap.srvc.AwarenessAlarm");
            // All original extras, including "_id", are copied so the receiver can run the same
            // matching.
            intent2.replaceExtras(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
        } catch (Exception ex) {
            // A failed broadcast is reported and does not skip the wake lock release below.
            BaseApp.AppAccess.reportException("com.lorsaza.gphone.ap.srvc.AwarenessAlarm", ex);
        }

        if (timer != null) {
            timer.release();
        }
    }
}
