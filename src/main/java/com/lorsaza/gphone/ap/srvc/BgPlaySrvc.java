/*
 * Keeps the app's Google Awareness state: activity and location snapshots, plus awareness fences
 * registered against stored request ids. Callers use the static request methods, which check
 * permissions and build intents; postIntent queues them on one background handler thread, and
 * onHandleIntent can deliver them as well. Both paths go through dispatchIntent to the
 * AwarenessManager singleton. Its methods register a Play services completion listener and block
 * for up to 60 s per call. Last location, last activity and per-request counters live in one
 * JsonPrefs store, guarded by the BgPlaySrvc.class monitor, which the static synchronized getters
 * also lock.
 */
package com.lorsaza.gphone.ap.srvc;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.awareness.SnapshotClient;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.awareness.fence.FenceQueryResponse;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceStateMap;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.awareness.snapshot.LocationResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import unnamed.ApiCallbacks;
import unnamed.AlarmMatcher;
import unnamed.CoroutineUtils2;
import unnamed.ContextCache;
import unnamed.DetectedTransition;
import unnamed.DeviceChecks;
import unnamed.HandlerUtils;
import unnamed.IntentWorkerService;
import unnamed.JsonPrefs;
import unnamed.ListUtil2;
import unnamed.LocationModeReader;
import unnamed.LocationSettingsChecker;
import unnamed.PermissionUtils;
import unnamed.PlaceFence;
import unnamed.PlayServicesUtil;
import unnamed.Toaster;
import unnamed.WakeLockHolder;

public final class BgPlaySrvc extends IntentWorkerService {
	/**
	 * pref: long, latitude in micro-degrees.
	 */
	private static final String KEY_LPF_LATITUDE = "lpf_lat";
	private static final String KEY_LPF_LONGITUDE = "lpf_lng";
	/**
	 * pref: double, last location accuracy.
	 */
	private static final String KEY_LPF_ACCURACY = "lpf_acu";
	/**
	 * pref: string, last location provider.
	 */
	private static final String KEY_LPF_PROVIDER = "lpf_pro";
	/**
	 * pref: long, location fix time.
	 */
	private static final String KEY_LPF_TIME = "lpf_tim";
	/**
	 * pref: long, elapsed real time nanos.
	 */
	private static final String KEY_LPF_ERN = "lpf_ern";
	/**
	 * pref: long, this app fetch location time (millis).
	 */
	private static final String KEY_LPF_UPDATE_TIME = "lpf_upt";
	/**
	 * pref: long, location is established
	 */
	private static final String KEY_LPF_ESTABLISHED = "lpl_est";
	/**
	 * pref: long, time of the last activity fix in milliseconds; read by getLastActivityTime with
	 * 0 as default.
	 */
	private static final String KEY_LAF_TIME = "laf_tim";
	// int
	private static final String KEY_LAF_TYPE = "laf_at";
	/**
	 * pref prefix: int, pending request count
	 */
	private static final String KEY_LAF_PERIODICAL_TYPE = "laf_prqi";
	/**
	 * pref prefix: int, request count
	 */
	private static final String KEY_LAF_REQUEST_TYPE = "laf_rqi";
	/**
	 * pref prefix: long, UT time.
	 */
	private static final String KEY_PREFIX_LAF_UT = "laf_ut";
	/**
	 * pref prefix: geofence request id
	 */
	private static final String KEY_PREFIX_LGE_RQI = "lge_rqi";

	/**
	 * Action names are prefixed with the class name so they cannot clash with other components'
	 * actions; dispatchIntent compares against them with equals.
	 */
	public static final String ACTION_ADD_GEOFENCES = BgPlaySrvc.class.getName() + ".AddGeofencesAction";
	public static final String ACTION_REMOVE_GEOFENCES = BgPlaySrvc.class.getName() + ".RemoveGeofencesAction";
	public static final String ACTION_UPDATE_LAST_GEOFENCE_LOCATION = BgPlaySrvc.class.getName() + ".UpdateLastGeofenceLocationAction";
	public static final String ACTION_ADD_AWARENESS_FENCES = BgPlaySrvc.class.getName() + ".AddAwarenessFencesAction";
	public static final String ACTION_REMOVE_AWARENESS_FENCES = BgPlaySrvc.class.getName() + ".RemoveAwarenessFencesAction";
	public static final String ACTION_UPDATE_LAST_ACTIVITY_TYPE = BgPlaySrvc.class.getName() + ".UpdateLastActivityTypeAction";
	public static final String ACTION_UPDATE_LAST_PLACE_FENCE_LOCATION = BgPlaySrvc.class.getName() + ".UpdateLastPlaceFenceLocationAction";

	public BgPlaySrvc() {
		super("BgPlaySrvc");
	}

	/**
	 * Reuses the caller's buffer by resetting its length first, so one StringBuilder can serve a
	 * whole loop; for request id "abc" the key is "laf_utabc".
	 */
	public static String buildUtKey(final String aReqId, final StringBuilder aVal) {
		aVal.setLength(0);
		aVal.append(KEY_PREFIX_LAF_UT);
		aVal.append(aReqId);
		return aVal.toString();
	}

	/**
	 * Despite the name, it only removes keys built as "lge_rqi" plus each id, in one commit; other
	 * prefixes are left untouched.
	 */
	public static void saveRequestIds(final CoreApp aApp, final ArrayList<String> aReqIds) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			final JsonPrefs.Editor edt = sp.new Editor();
			final StringBuilder sb = new StringBuilder();
			for (final String reqId : aReqIds) {
				sb.setLength(0);
				sb.append(KEY_PREFIX_LGE_RQI);
				sb.append(reqId);
				edt.removeKey(sb.toString());
			}
			edt.commit();
		}
	}

	/**
	 * @param aCtx any context
	 * @return the preferences of this service.
	 */
	public static JsonPrefs getPrefs(final Context aCtx) {
		// Every reader and writer in this class goes through this one named store.
		return ContextCache.getOrCreate(aCtx, "jpref", "bg_play_srvc");
	}

	/**
	 * The fields are written in one editor and committed together, under the class monitor, so
	 * loadLastLocation never sees half of an update.
	 */
	public static void saveLocation(final CoreApp aApp, final Location aLoc, final long aUptime) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			final JsonPrefs.Editor edt = sp.new Editor();
			// Degrees are stored as micro-degree longs with +0.5 before truncation; 37.4219983
			// becomes 37421998.3 + 0.5 = 37421998.8, stored as 37421998.
			long field = (long) (aLoc.getLatitude() * 1E6 + 0.5);
			edt.putBoolean(KEY_LPF_ESTABLISHED, true);
			edt.putLong(field, KEY_LPF_LATITUDE);
			field = (long) (aLoc.getLongitude() * 1E6 + 0.5);
			edt.putLong(field, KEY_LPF_LONGITUDE);
			// A fix without accuracy is stored as Float.MAX_VALUE, the same default
			// loadLastLocation uses when the key is missing.
			final double acc = aLoc.hasAccuracy() ? aLoc.getAccuracy() : Float.MAX_VALUE;
			edt.putObject(acc, KEY_LPF_ACCURACY);
			edt.putObject(aLoc.getProvider(), KEY_LPF_PROVIDER);
			edt.putLong(aLoc.getTime(), KEY_LPF_TIME);
			edt.putLong(aLoc.getElapsedRealtimeNanos(), KEY_LPF_ERN);
			edt.putLong(aUptime, KEY_LPF_UPDATE_TIME);
			edt.commit();
		}
	}

	/**
	 * Shared by the handler thread and the service, and created on first use by holdWakeLock.
	 */
	public static WakeLockHolder wakeLock;

	/**
	 * Holds the wake lock while a request is running.
	 */
	public static void holdWakeLock() {
		// Created once with 60 000 ms and the class tag; later calls only acquire it again.
		if (wakeLock == null) {
			wakeLock = new WakeLockHolder(60 * 1000L, "BgPlaySrvc");
		}
		wakeLock.acquireWakeLock();
	}

	/**
	 * Locks the same monitor that AwarenessHandler.getInstance uses for creation, so the handler
	 * is built once and each queue update is done under one lock.
	 */
	public static void postIntent(final Intent aIt) {
		synchronized (AwarenessHandler.class) {
			final Handler aHandler = AwarenessHandler.getInstance();
			// A what-1 message makes handleMessage drop its cached manager. Removing any queued
			// one first, then posting a new one after 10 s, delays that reset until 10 s after the
			// latest intent.
			aHandler.removeMessages(1);
			// What 100 carries the intent in obj; handleMessage dispatches any message whose what
			// is not 1.
			final Message msg = Message.obtain(aHandler, 100, aIt);
			msg.setAsynchronous(true);
			aHandler.sendMessageDelayed(msg, 0);
			HandlerUtils.postAsyncDelayed(aHandler, 1, 10 * 1000L);
		}
	}

	/**
	 * Locks the class monitor, which readRequestCount, as a static synchronized method, locks
	 * again; the nested locks are reentrant.
	 */
	public static int getRequestCount(final Context aCtx,
			final String aReqId) {
		synchronized (BgPlaySrvc.class) {
			return readRequestCount(aCtx, aReqId, true /* request */);
		}
	}

	/**
	 * Do we have activity permission?
	 */
	public static boolean hasActivityPermission(final Context aCtx) {
		// Without Play services there is no activity recognition, so the answer is false on any
		// SDK level.
		if (!PlayServicesUtil.isPlayServicesAvailable(aCtx)) {
			return false;
		}
		// Android 10+
		if (DeviceChecks.isSdkAtLeast29()) {
			if (!PermissionUtils.allGranted(aCtx, Manifest.permission.ACTIVITY_RECOGNITION)) {
				return false;
			}
		}
		return true;
	}

	public static int getPendingCount(final Context aCtx,
			final String aReqId) {
		synchronized (BgPlaySrvc.class) {
			return readRequestCount(aCtx, aReqId, false /* pending request */);
		}
	}

	/**
	 * Requires location support, fine location, background location on API 29 and above, and a
	 * location mode other than 0; the first check that fails returns false.
	 */
	public static boolean hasLocationPermission(final Context aCtx) {
		if (!LocationSettingsChecker.hasLocationSupport(aCtx)) {
			return false;
		}

		if (!PermissionUtils.allGranted(aCtx, Manifest.permission.ACCESS_FINE_LOCATION)) {
			return false;
		}

		// Android 10+
		if (DeviceChecks.isSdkAtLeast29()) {
			if (!PermissionUtils.allGranted(aCtx, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
				return false;
			}
		}

		// Mode 0 is treated as location switched off.
		final int mode = LocationModeReader.getLocationMode(aCtx);
		return (mode != 0);
	}

	/**
	 * @param aCtx any context
	 * @return last activity fix time as system clock milliseconds.
	 */
	public synchronized static long getLastActivityTime(final Context aCtx) {
		return getPrefs(aCtx).getLong(0, KEY_LAF_TIME);
	}

	/**
	 * Retrieve last location fetch time.
	 *
	 * @param aCtx a public context
	 * @return last location update time in milliseconds.
	 */
	public synchronized static long getLastLocationTime(final Context aCtx) {
		final long retVal = getPrefs(aCtx).getLong(0, KEY_LPF_UPDATE_TIME);
		return retVal;
	}

	/**
	 * @param aCtx any context
	 * @param aReqId request id
	 * @return stored UT time of the request, 0 if none
	 */
	public static long getUtTime(final Context aCtx,
			final String aReqId) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aCtx);
			return sp.getLong(0, buildUtKey(aReqId, new StringBuilder()));
		}
	}

	/**
	 * Maps a fence state to one letter: FALSE to "F", TRUE to "T", and every other value, UNKNOWN
	 * included, to "X".
	 */
	public static String stateCode(final int aState) {
		switch (aState) {
		case FenceState.FALSE: return "F";
		case FenceState.TRUE: return "T";
		default:
			return "X";
		}
	}

	/**
	 * Queues an activity refresh only when activity permission is held and the rule preference is
	 * on; otherwise nothing is posted.
	 */
	public static void startIfAllowed(final CoreApp aApp) {
		if (!hasActivityPermission(aApp)) {
			return;
		}

		if (!PrefWnd.isEnableRule(aApp)) {
			return;
		}

		final Intent it = new Intent(aApp, BgPlaySrvc.class);
		it.setAction(ACTION_UPDATE_LAST_ACTIVITY_TYPE);
		postIntent(it);
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.releaseWakeLock();
		}
	}

	public static void saveActivity(final CoreApp aApp, final int aActType, final long aTime) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			final JsonPrefs.Editor edt = sp.new Editor();
			edt.putInt(aActType, KEY_LAF_TYPE);
			edt.putLong(aTime, KEY_LAF_TIME);
			edt.commit();
		}
	}

	/**
	 * For each id, removes the periodical count, the request count and the UT time keys in one
	 * commit; the shared buffer is reset by each key builder.
	 */
	public static void deleteRequestIds(final CoreApp aApp, final ArrayList<String> aReqIds) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			final JsonPrefs.Editor edt = sp.new Editor();
			final StringBuilder sb = new StringBuilder();
			for (final String reqId : aReqIds) {
				edt.removeKey(buildRequestKey(sb, reqId, false));
				edt.removeKey(buildRequestKey(sb, reqId, true));
				edt.removeKey(buildUtKey(reqId, sb));
			}
			edt.commit();
		}
	}

	/**
	 * Unlike deleteRequestIds, this writes explicit zeros under the same three keys, so the
	 * getters return 0 because the value was written and not because of their default.
	 */
	public static void resetRequestIds(final CoreApp aApp, final ArrayList<String> aReqIds) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			final JsonPrefs.Editor edt = sp.new Editor();
			final StringBuilder sb = new StringBuilder();
			for (final String reqId : aReqIds) {
				edt.putInt(0, buildRequestKey(sb, reqId, false));
				edt.putInt(0, buildRequestKey(sb, reqId, true));
				edt.putLong(0, buildUtKey(reqId, sb));
			}
			edt.commit();
		}
	}

	/**
	 * If dispatch success, return true. Otherwise, return false.
	 */
	public static boolean dispatchIntent(final Intent aIt, final AwarenessManager aManager) {
		// Returns false for a missing or empty action and for actions handled elsewhere or not at
		// all, the two geofence add and update actions among them; true means the action was
		// recognised and processed.
		final String action = aIt.getAction();
		if (TextUtils.isEmpty(action)) {
			return false;
		}
		if (ACTION_ADD_GEOFENCES.equals(action)) {
			return false;
		} else if (ACTION_REMOVE_GEOFENCES.equals(action)) {
			synchronized (aManager) {
				// An empty list is folded into null, so both cases skip the work below.
				ArrayList<String> reqIds = aIt.getStringArrayListExtra("gfrid");
				if ((reqIds == null) || (reqIds.size() == 0)) {
					reqIds = null;
				}
				if (reqIds != null) {
					saveRequestIds(CoreApp.InstanceHolder.getInstance(), reqIds);
					aManager.flush();
					try {
						// geofence removal always fails here and is only logged
						throw new NullPointerException();
					} catch (final Exception e) {
						PlayServicesUtil.logError("del p-alarm #" + reqIds, e, true);
					}
				}
			}
			return true;
		} else if (ACTION_UPDATE_LAST_GEOFENCE_LOCATION.equals(action)) {
			return false;
		} else if (ACTION_ADD_AWARENESS_FENCES.equals(action)) {
			AwarenessManager.addFencesFromIntent(aIt, aManager);
			return true;
		} else if (ACTION_REMOVE_AWARENESS_FENCES.equals(action)) {
			AwarenessManager.removeFencesFromIntent(aIt, aManager);
			return true;
		} else if (ACTION_UPDATE_LAST_ACTIVITY_TYPE.equals(action)) {
			final CoreApp App = CoreApp.InstanceHolder.getInstance();

			final long uptime = System.currentTimeMillis();
			final long lastTime = BgPlaySrvc.getLastActivityTime(App);
			// Skips a fresh fetch when the stored activity is less than 5 s old; with lastTime 1
			// 000 000 and now 1 003 000, 1 003 000 < 1 005 000, so no request is sent.
			if (uptime < lastTime + 5 * 1000) {
				BgPlaySrvc.getLastActivityType(App);
				return true;
			}

			// fixFlags 0 lets shouldRetry schedule automatic retries for the result listener.
			AwarenessManager.fetchActivity(aManager, 0 /* fixFlags */);
			return true;
		} else if (ACTION_UPDATE_LAST_PLACE_FENCE_LOCATION.equals(action)) {
			AwarenessManager.fetchPlaceLocation(aManager, 0 /* fixFlags */);
			return true;
		} else {
			return false;
		}
	}


	/**
	 * When the ids include activity or place fences, every such type must have its permission, or
	 * the method returns without posting. If neither type is present, allow stays false and
	 * nothing is posted.
	 */
	public static void requestAddFences(final CoreApp aApp,
			final ArrayList<String> aReqIds) {
		boolean allow = false;
		// has DetectedTransition?
		if (AlarmMatcher.containsType(aReqIds, DetectedTransition.class)) {
			if (hasActivityPermission(aApp)) {
				allow = true;
			} else {
				return;
			}
		}
		// has PlaceFence?
		if (AlarmMatcher.containsType(aReqIds, PlaceFence.class)) {
			if (hasLocationPermission(aApp)) {
				allow = true;
			} else {
				return;
			}
		}
		// allow is true only if at least one fence type was found and all the found types passed
		// their checks.
		if (allow) {
			final Intent it = new Intent(aApp, BgPlaySrvc.class);
			it.setAction(ACTION_ADD_AWARENESS_FENCES);
			it.putStringArrayListExtra("gfrid", aReqIds);
			postIntent(it);
		}
	}

	/**
	 * Uses the same permission gate as requestAddFences, but posts a removal intent for the ids.
	 */
	public static void requestRemoveFences(final CoreApp aApp,
			final ArrayList<String> aReqIds) {
		boolean allow = false;
		// has DetectedTransition?
		if (AlarmMatcher.containsType(aReqIds, DetectedTransition.class)) {
			if (hasActivityPermission(aApp)) {
				allow = true;
			} else {
				return;
			}
		}
		// has PlaceFence?
		if (AlarmMatcher.containsType(aReqIds, PlaceFence.class)) {
			if (hasLocationPermission(aApp)) {
				allow = true;
			} else {
				return;
			}
		}
		if (allow) {
			final Intent it = new Intent(aApp, BgPlaySrvc.class);
			it.setAction(ACTION_REMOVE_AWARENESS_FENCES);
			it.putStringArrayListExtra("gfrid", aReqIds);
			postIntent(it);
		}
	}

	/**
	 * Removes every periodical and request counter key in one commit. UT time and location keys
	 * stay, and the commit happens only if something matched.
	 */
	public static void clearPendingRequests(final CoreApp aApp) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aApp);
			if (sp.size() <= 0) {
				return;
			}
			final JsonPrefs.Editor edt = sp.new Editor();
			boolean dirty = false;
			// The loop reads the current key set while the removals go into a separate editor, so
			// nothing changes during the iteration.
			for (final String k : Collections.unmodifiableCollection((Collection<String>) sp.keySet())) {
				if (k.startsWith(KEY_LAF_PERIODICAL_TYPE) ||
						k.startsWith(KEY_LAF_REQUEST_TYPE)) {
					edt.removeKey(k);
					dirty = true;
				}
			}
			if (dirty) {
				edt.commit();
			}
		}
	}

	// implementation

	@Override
	public final void onDestroy() {
		if (awarenessManager != null) {
			awarenessManager = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onHandleIntent(final Intent aIt) {
		// A null intent returns before the wake lock is taken, so no release is needed for it.
		if (aIt == null) {
			return;
		}

		holdWakeLock();

		// The manager is cached per service instance; getInstance returns null when the clients
		// could not be created, and the intent is then dropped.
		if (awarenessManager == null) {
			awarenessManager = AwarenessManager.getInstance();
		}

		if (awarenessManager != null) {
			dispatchIntent(aIt, awarenessManager);
		}

		releaseWakeLock();
	}

	/**
	 * Cleared in onDestroy; the next onHandleIntent takes it from AwarenessManager.getInstance
	 * again.
	 */
	public AwarenessManager awarenessManager;

	/**
	 * A missing key reads as 0, so ids that were never reset or were deleted report no requests.
	 */
	public static synchronized int readRequestCount(final Context aCtx,
			final String aReqId,
			final boolean aRequest) {
		final StringBuilder sb = new StringBuilder();
		final String key = buildRequestKey(sb, aReqId, aRequest);
		final JsonPrefs sp = getPrefs(aCtx);
		return sp.getInt(0, key);
	}

	/**
	 * The flag chooses the prefix: request id "abc" gives "laf_rqiabc" when true and "laf_prqiabc"
	 * when false.
	 */
	public static String buildRequestKey(final StringBuilder aBuff,
			final String aReqId,
			final boolean aRequest) {
		aBuff.setLength(0);
		final String sep = aRequest ? KEY_LAF_REQUEST_TYPE : KEY_LAF_PERIODICAL_TYPE;
		return aBuff.append(sep).append(aReqId).toString();
	}

	/**
	 * @param aCtx any context
	 * @return last activity type
	 */
	public synchronized static int getLastActivityType(final Context aCtx) {
		// With no stored activity this returns DetectedActivity.UNKNOWN.
		return getPrefs(aCtx).getInt(DetectedActivity.UNKNOWN, KEY_LAF_TYPE);
	}

	/**
	 * Read last location from the preferences.
	 * @param aCtx a public context
	 * @return last stored location, or null if none was stored.
	 */
	public static Location loadLastLocation(final Context aCtx) {
		synchronized (BgPlaySrvc.class) {
			final JsonPrefs sp = getPrefs(aCtx);

			// The flag is set only by saveLocation, so a store that has counters but no saved fix
			// still returns null.
			final boolean established = sp.getBoolean(KEY_LPF_ESTABLISHED, false);
			if (!established) {
				return null;
			}

			final String provider = sp.getString(KEY_LPF_PROVIDER, "unknown");
			final Location ret = new Location(provider);
			// Reverses the micro-degree encoding: 37421998 / 1E6 gives 37.421998.
			double field = sp.getLong(0, KEY_LPF_LATITUDE);
			ret.setLatitude(field / 1E6);
			field = sp.getLong(0, KEY_LPF_LONGITUDE);
			ret.setLongitude(field / 1E6);
			// Accuracy is stored as a double and narrowed back to float; the Float.MAX_VALUE
			// default matches saveLocation's fallback.
			final double acc = sp.getDouble(KEY_LPF_ACCURACY, Float.MAX_VALUE);
			ret.setAccuracy((float) acc);
			ret.setTime(sp.getLong(0, KEY_LPF_TIME));
			ret.setElapsedRealtimeNanos(sp.getLong(0, KEY_LPF_ERN));
			return ret;
		}
	}

	/**
	 * Google Awareness Manager: detect activity, detect location, set up fences to F/T/X
	 */
	public static final class AwarenessManager {
		/**
		 * Provide access to the fence API
		 */
		public FenceClient fenceClient;
		/**
		 * Provide access to the snapshot API
		 */
		public SnapshotClient snapshotClient;
		/**
		 * Set from initClients when the singleton is built; getInstance hands out the instance
		 * only when this is true.
		 */
		public boolean initialized;

		/**
		 * Resets the stored counters for every id, even ones that fail to parse, then builds one
		 * fence update for the ids AlarmMatcher.parse accepts. Null entries and unparsable ids are
		 * skipped, and nothing is sent if none remain.
		 */
		public static void addFencesFromIntent(final Intent aIt,
				final AwarenessManager aManager) {
			synchronized (aManager) {
				ArrayList<String> reqIds = aIt.getStringArrayListExtra("gfrid");
				if ((reqIds == null) || (reqIds.size() == 0)) {
					reqIds = null;
				}
				if (reqIds == null) {
					return;
				}

				final CoreApp App = CoreApp.InstanceHolder.getInstance();
				// reset the stored counts and UT time
				resetRequestIds(App, reqIds);
				final ArrayList<AlarmMatcher> alrms = new ArrayList<AlarmMatcher>(reqIds.size());
				for (final String reqId : reqIds) {
					if (reqId == null) {
						continue;
					}
					final AlarmMatcher ala = AlarmMatcher.parse(reqId);
					if (ala != null) {
						alrms.add(ala);
					}
				}
				if (alrms.size() == 0) {
					return;
				}
				final FenceUpdateRequest.Builder builder = new FenceUpdateRequest.Builder();
				for (final AlarmMatcher ala : alrms) {
					final String reqId = ala.getId();
					// Each fence gets its own intent to BgFenceSrvc carrying the id in "_id".
					final Intent it = new Intent(App, BgFenceSrvc.class);
					it.setAction("com.lorsaza.gphone.ap.srvc.AwarenessAlarm");
					it.putExtra("_id", reqId);
					// PendingIntent matching compares data but not extras, so putting the intent's
					// own URI in data gives each id a distinct PendingIntent even though all use
					// request code 0.
					it.setData(Uri.parse(it.toUri(Intent.URI_INTENT_SCHEME)));
					// FLAG_UPDATE_CURRENT replaces the extras of an existing matching
					// PendingIntent. From API 31 a mutability flag must be given explicitly, so
					// FLAG_MUTABLE is added there.
					int flag = PendingIntent.FLAG_UPDATE_CURRENT;
					if (DeviceChecks.isSdkAtLeast31()) {
						flag |= PendingIntent.FLAG_MUTABLE;
					}
					final PendingIntent pt = PendingIntent.getService(
							App, 0, it, flag);
					final AwarenessFence awFence = ala.toRequest();
					builder.addFence(reqId, awFence, pt);
				}
				// The full id list is passed, unparsable ids included, and fixFlags 0 permits a
				// retry.
				aManager.commitFences(App, reqIds, builder.build(), 0 /* fixFlags */);
			}
		}

		/**
		 * Volatile so a fully built instance is seen across the handler thread and the service; it
		 * is created and read under the class lock in getInstance.
		 */
		public static volatile AwarenessManager instance;

		/**
		 * @return null if failed to initialize GMS client.
		 */
		public static AwarenessManager getInstance() {
			// The instance is cached even when initClients fails, so later calls keep returning
			// null without trying again.
			synchronized (AwarenessManager.class) {
				if (instance == null) {
					instance = new AwarenessManager();
					instance.initialized = instance.initClients();
				}
				if (instance.initialized) {
					return instance;
				} else {
					return null;
				}
			}
		}

		/**
		 * @return true if an auto retry was scheduled.
		 */
		public static boolean shouldRetry(final int aFixFlags, final Exception aEx,
				final ApiCallbacks.ApiCallback aCallback) {
			// Any non-zero fixFlags turns retrying off.
			if (aFixFlags != 0) {
				return false;
			}

			// Play services task failures may arrive wrapped in an ExecutionException, so the
			// cause is unwrapped. Any other exception type is not retried.
			ApiException apiEx = null;
			if (aEx instanceof ExecutionException) {
				final Throwable ca = aEx.getCause();
				if (ca instanceof ApiException) {
					apiEx = (ApiException) ca;
				}
			} else if (aEx instanceof ApiException) {
				apiEx = (ApiException) aEx;
			}
			if (apiEx == null) {
				return false;
			}
			int scode = apiEx.getStatusCode();
			boolean YES;
			// Only INTERNAL_ERROR and API_NOT_CONNECTED are treated as transient; every other
			// status code returns false.
			switch (scode) {
			case CommonStatusCodes.INTERNAL_ERROR:
			case CommonStatusCodes.API_NOT_CONNECTED: 	// "API client was not connected"
				YES = true;
				break;
			default:
				YES = false;
				break;
			}
			if (!YES) {
				return false;
			}

			// The callback is posted again after 3 s, and true tells the caller a retry is
			// pending.
			ApiCallbacks.postDelayed(aCallback, 3 * 1000L);
			return true;
		}

		public static void removeFencesFromIntent(final Intent aIt,
				final AwarenessManager aManager) {
			synchronized (aManager) {
				final CoreApp App = CoreApp.InstanceHolder.getInstance();
				// With "remove_all" set, the id list is ignored. All counters are cleared and
				// every fence known to the Awareness API is removed.
				final boolean removeAll = aIt.getBooleanExtra("remove_all", false);
				ArrayList<String> reqIds = null;
				if (removeAll) {
					clearPendingRequests(App);
					// A null filter queries all fences. A null map, which comes from a timeout or
					// an error, leaves fences in place.
					final FenceStateMap map = aManager.queryFenceStates(null /* allFences */);
					if (map != null) {
						final Set<String> fenceKeys = map.getFenceKeys();
						if (fenceKeys.size() > 0) {
							aManager.deleteFences(fenceKeys);
						}
					}
				} else {
					reqIds = aIt.getStringArrayListExtra("gfrid");
					if ((reqIds == null) || (reqIds.size() == 0)) {
						reqIds = null;
					}
					if (reqIds == null) {
						return;
					}
					// remove
					deleteRequestIds(App, reqIds);
					// The stored counters are removed before the API call, so they are gone even
					// if the fence removal fails.
					aManager.deleteFences(reqIds);
				}
			}
		}

		/**
		 * A null or empty filter queries all fences. The result is whatever the listener stored in
		 * retVal before the wait ended, and null otherwise.
		 */
		public final synchronized FenceStateMap queryFenceStates(
				final List<String> aFilter) {
			final CoreApp App = CoreApp.InstanceHolder.getInstance();
			// A one-element array lets the listener, which runs on another thread, hand the map
			// back to this method.
			final FenceStateMap[] retVal = new FenceStateMap[1];
			try {
				holdWakeLock();
				final Object syncLock = new Object();
				final FenceClient api = fenceClient;
				final FenceQueryRequest req;
				if (ListUtil2.isNullOrEmpty(aFilter)) {
					req = FenceQueryRequest.all();
				} else {
					req = FenceQueryRequest.forFences(aFilter);
				}
				// The listener is registered while syncLock is held, and wait releases it. A
				// notify from the listener therefore cannot be sent before this thread is waiting.
				synchronized (syncLock) {
					api.queryFences(req)
							.addOnCompleteListener(new FenceQueryListener(retVal,
									App, syncLock));

					// wait
					try {
						// Waits for at most 60 s. An interrupt or a timeout just falls through,
						// returning whatever result exists.
						syncLock.wait(60 * 1000);
					} catch (final InterruptedException e) {
						// ignore
					}
				}
			} catch (final Exception e) {
				releaseWakeLock();
				final StringBuilder msg = new StringBuilder(64);
				msg.append("get states of aw-alarms");
				PlayServicesUtil.logError(msg.toString(), e, true);
			}
			return retVal[0];
		}

		/**
		 * Sends the fence update and blocks under the same syncLock pattern. The listener gets the
		 * manager, ids, request and fixFlags, which is what shouldRetry needs to re-run it.
		 */
		public final void commitFences(final Context aApp,
				final ArrayList<String> aReqIds,
				final FenceUpdateRequest aFenceRequest,
				final int aFixFlags) {
			try {
				holdWakeLock();
				final Object syncLock = new Object();
				final FenceClient api = fenceClient;
				synchronized (syncLock) {
					api.updateFences(aFenceRequest)
							.addOnCompleteListener(new FenceAddListener(this, aReqIds,
									aApp, aFixFlags,
									aFenceRequest, syncLock));

					// wait
					try {
						syncLock.wait(60 * 1000);
					} catch (final InterruptedException e) {
						// ignore
					}
				}
			} catch (final Exception e) {
				// When registration throws, a warning naming the ids is shown through Toaster
				// besides the log entry.
				releaseWakeLock();
				Toaster.logWarning(aApp, R.string.fmt_aw_add_alarm_err, aReqIds);
				final StringBuilder msg = new StringBuilder(64);
				msg.append("add aw-alarm #");
				msg.append(aReqIds);
				PlayServicesUtil.logError(msg.toString(), e, true);
			}
		}

		/**
		 * Creates the Google API clients.
		 * @return false if creating them failed.
		 */
		public final boolean initClients() {
			final CoreApp App = CoreApp.InstanceHolder.getInstance();
			try {
				// Any Throwable from client creation is logged and reported as false, which makes
				// getInstance return null.
				fenceClient = Awareness.getFenceClient(App);
				snapshotClient = Awareness.getSnapshotClient(App);
				LocationServices.getFusedLocationProviderClient(App);
			} catch (final Throwable e) {
				PlayServicesUtil.logError("failed to init gms clients", e, true);
				return false;
			}
			return true;
		}

		/**
		 * Returns at once for an empty collection; otherwise it sends one update removing every id
		 * and waits up to 60 s.
		 */
		public final synchronized void deleteFences(final Collection<String> aReqIds) {
			if (aReqIds.size() == 0) {
				return;
			}

			final CoreApp App = CoreApp.InstanceHolder.getInstance();
			final FenceUpdateRequest.Builder builder = new FenceUpdateRequest.Builder();
			for (final String reqId : aReqIds) {
				builder.removeFence(reqId);
			}
			try {
				holdWakeLock();
				final Object syncLock = new Object();
				final FenceClient api = fenceClient;
				final FenceUpdateRequest req = builder.build();
				synchronized (syncLock) {
					api.updateFences(req)
							.addOnCompleteListener(new FenceDeleteListener(App, aReqIds, syncLock));

					// wait
					try {
						syncLock.wait(60 * 1000);
					} catch (final InterruptedException e) {
						// ignore
					}
				}
			} catch (final Exception e) {
				releaseWakeLock();
				final StringBuilder msg = new StringBuilder(64);
				msg.append("del aw-alarm #");
				msg.append(aReqIds);
				PlayServicesUtil.logError(msg.toString(), e, true);
			}
		}

		/**
		 * Does nothing.
		 */
		public final synchronized void flush() {
		}

		/**
		 * Fetches the current location for place fences.
		 * @param aFixFlags passed on to the result listener
		 */
		public static void fetchPlaceLocation(final AwarenessManager aManager,
				final int aFixFlags) {
			// Locks the manager, so place and activity fetches and fence changes on the same
			// manager run one at a time.
			synchronized (aManager) {
				try {
					holdWakeLock();
					final Object syncLock = new Object();
					// The Awareness snapshot location result goes to LocationResultListener, which
					// gets aFixFlags and the manager.
					final SnapshotClient api = aManager.snapshotClient;
					final LocationResultListener of = new LocationResultListener(aManager, aFixFlags, syncLock);
					synchronized (syncLock) {
						api.getLocation()
								.addOnCompleteListener(of);

						// wait
						try {
							syncLock.wait(60 * 1000);
						} catch (final InterruptedException e) {
							// ignore
						}
					}
				} catch (final Exception e) {
					releaseWakeLock();
					PlayServicesUtil.logError("get cur place fence location", e, true);
				}
			}
		}

		/**
		 * @param aFixFlags passed on to the result listener
		 */
		public static void fetchActivity(final AwarenessManager aManager,
				final int aFixFlags) {
			synchronized (aManager) {
				final CoreApp App = CoreApp.InstanceHolder.getInstance();

				final long uptime = System.currentTimeMillis();
				final long lastTime = BgPlaySrvc.getLastActivityTime(App);
				if (uptime < lastTime + 5 * 1000) {
					BgPlaySrvc.getLastActivityType(App);
					return;
				}

				try {
					holdWakeLock();
					final Object syncLock = new Object();
					final SnapshotClient api = aManager.snapshotClient;
					// The listener receives uptime, the wall-clock time at the start of the
					// request, along with the manager and flags.
					final ActivityResultListener of = new ActivityResultListener(
							aManager, uptime, aFixFlags, syncLock);
					synchronized (syncLock) {
						api.getDetectedActivity()
								.addOnCompleteListener(of);

						// wait
						try {
							syncLock.wait(60 * 1000);
						} catch (final InterruptedException e) {
							// ignore
						}
					}
				} catch (final Exception e) {
					releaseWakeLock();
					PlayServicesUtil.logError("get cur activity", e, true);
				}
			}
		}
	}

	/**
	 * Runs dispatches on its own HandlerThread, so the blocking waits of up to 60 s in
	 * AwarenessManager never run on the main thread.
	 */
	public static final class AwarenessHandler extends Handler {
		public AwarenessHandler(final Looper aLooper) {
			super(aLooper);
		}

		public AwarenessManager manager;

		@Override
		public final void handleMessage(final Message aMsg) {
			final int what = aMsg.what;
			// What 1 is the delayed reset queued by postIntent. It drops only this handler's
			// manager reference, and getInstance supplies it again on the next intent.
			if (what == 1) {
				if (manager != null) {
					manager = null;
				}
				return;
			}
			CoreApp.InstanceHolder.getInstance();
			holdWakeLock();
			// getInstance may return null when client creation failed; the intent is then dropped,
			// but the wake lock is still released.
			if (manager == null) {
				manager = AwarenessManager.getInstance();
			}
			if (manager != null) {
				dispatchIntent((Intent) aMsg.obj, manager);
			}
			releaseWakeLock();
		}

		/**
		 * Volatile so the double-checked creation in getInstance publishes a fully built handler.
		 */
		public static volatile AwarenessHandler instance;

		public static AwarenessHandler getInstance() {
			if (instance == null) {
				synchronized (AwarenessHandler.class) {
					if (instance == null) {
						// The thread is started before getLooper is called, because the looper
						// exists only once the thread runs.
						final HandlerThread handlerThread = new HandlerThread("BgPlaySrvcHandler");
						handlerThread.start();
						instance = new AwarenessHandler(handlerThread.getLooper());
					}
				}
			}
			return instance;
		}
	}
}
