/*
 * Acts as the app's notification listener and as a command service that other parts of the app
 * reach through start-service intents. The system callbacks keep a static instance and a connected
 * flag under the class lock, and static helpers read active or snoozed notifications, channels and
 * connection state through them. Posted and removed notifications are filtered, then feed a
 * background speak task and a delayed posted-or-removed task on the shared worker handler. Mode,
 * priority-policy and clear-all requests arrive as intents; handleIntent checks the connection
 * first and, when disconnected, queues a retry task on the main handler instead of acting.
 * ModeController and NotyEventDispatcher own the task objects, so teardown can cancel each of
 * them.
 */
package com.lorsaza.gphone.ap.srvc;

import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.MultiProcessPreferencesManager;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.BaseApp;
import unnamed.ActivityHelper;
import unnamed.CoroutineContexts;
import unnamed.CoroutineUtils2;
import unnamed.DeviceChecks;
import unnamed.DiagnosticLog;
import unnamed.DispatchingHandler;
import unnamed.IntentUtils;
import unnamed.IoDispatchers;
import unnamed.BooleanFlag;
import unnamed.MemoryUtils;
import unnamed.MessageDialogFragment;
import unnamed.NotifAccessUtil;
import unnamed.NotificationPolicyFactory;
import unnamed.NotificationPolicyFactory2;
import unnamed.NotificationUtils;
import unnamed.NotificationUtils2;
import unnamed.NotyPostedSpeakTask;
import unnamed.PreferencesRegistry;
import unnamed.SysUtil;
import unnamed.MainHandler;
import unnamed.TextFormats;
import unnamed.WorkerHandler;
import unnamed.ZenModeUtil;

public final class NotyListenerSrvc extends NotificationListenerService {
    /**
     * Set in onCreate and cleared in onDestroy under the class lock. Static readers test it for
     * null before use, since it is null whenever the system has not created the service.
     */
    public static volatile NotyListenerSrvc instance;
    /**
     * Action strings are prefixed with the fully qualified class name, so they cannot clash with
     * actions of other components.
     */
    public static final String REQUEST_CHANGE_MODE_ACTION =
            Intrinsics.stringPlus(NotyListenerSrvc.class.getName(), ".ACTION_REQUEST_CHANGE_MODE");
    /**
     * Extra carried by mode and clear-all requests. True marks a second attempt, which the
     * connection check below turns into -2 (give up) rather than another queued retry.
     */
    static final String PARAM_RETRY = "r";
    /**
     * Short extra keys for the change-mode intent. The set-priority-policy action reuses the
     * policy keys, and requestModeWithPolicy writes them.
     */
    private static final String REQUEST_CHANGE_MODE_PARAM_INTER_FILTER = "m";
    private static final String REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_SPECIFIED = "mps";
    private static final String REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_GROW = "mpg";
    private static final String REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_CALLS = "mpc";
    private static final String REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_MSG = "mpm";
    private static final String REQUEST_CHANGE_MODE_PARAM_SUPRESS_EFFECT = "mse";
    private static final String REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_VISUAL = "mpv";
    public static final String SET_PRIORITY_POLICY_ACTION =
            Intrinsics.stringPlus(NotyListenerSrvc.class.getName(), ".ACTION_SET_PRIORITY_POLICY");
    public static final String CLEAR_ALL_NOTIFICATIONS_ACTION =
            Intrinsics.stringPlus(NotyListenerSrvc.class.getName(), ".ACTION_CLEAR_ALL_NOTIFICATIONS");
    /**
     * Clear-all extras: a package-name list, a list of texts compiled into a pattern (not
     * notification keys), a clear-clearable flag that defaults to true and a snooze-unclearable
     * flag that defaults to false.
     */
    private static final String CLEAR_ALL_PARAM_PACKAGE_NAME = "pn";
    private static final String CLEAR_ALL_PARAM_KEY = "k";
    private static final String CLEAR_ALL_PARAM_CLEAR_CLEARABLE = "c";
    private static final String CLEAR_ALL_PARAM_SNOOZE_UNCLEARABLE = "p";
    /**
     * Preference keys in the "noty_listener_srvc" store: the remembered key of the app's own
     * notification with id 103, and whether that notification should currently stay snoozed.
     */
    private static final String PREF_LAST_ACTIVATED_PROFILE_NOTY_KEY = "lapnk";
    private static final String PREF_LAST_ACTIVATED_PROFILE_NOTY_SNOOZED = "slapn";
    public static final String SNOOZE_LAST_ACTIVATED_PROFILE_ACTION =
            Intrinsics.stringPlus(NotyListenerSrvc.class.getName(), ".ACTION_SNOOZE_LAST_ACTIVATED_PROFILE_NOTIFICATION");
    /**
     * Boolean extra for the snooze action. When it is absent it reads as false, which unsnoozes.
     */
    private static final String SNOOZE_LAPN_PARAM_SNOOZE = "s";
    /**
     * Written only under the class lock in the lifecycle callbacks. isConnected and checkConnected
     * read it under the same lock, so a reader sees it consistently with instance.
     */
    public static boolean connected;
    /**
     * Created per service object. onDestroy and onListenerDisconnected cancel every task these two
     * objects hold.
     */
    public final ModeController modeController = new ModeController();
    public final NotyEventDispatcher eventDispatcher = new NotyEventDispatcher();

    /**
     * Publishes this object as instance under the class lock, so static readers that also lock the
     * class see it consistently with connected.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        DiagnosticLog.logInfo(this, "NotyListenerSrvc created, app fg mode:" + MemoryUtils.isAppInForeground());
        synchronized (NotyListenerSrvc.class) {
            instance = this;
        }
    }

    /**
     * Cancels the four main-handler tasks and both worker tasks before clearing instance and
     * connected, so nothing already queued runs against a destroyed service. super is called last.
     */
    @Override
    public final void onDestroy() {
        DiagnosticLog.logInfo(this, "NotyListenerSrvc destroy");
        synchronized (NotyListenerSrvc.class) {
            MainHandler queue = modeController.handler;
            queue.removeCallbacks(modeController.ringerModeTask);
            queue.removeCallbacks(modeController.priorityPolicyTask);
            queue.removeCallbacks(modeController.modeChangeTask);
            queue.removeCallbacks(modeController.clearAllTask);
            WorkerHandler worker = WorkerHandler.INSTANCE;
            worker.removeCallbacks2(eventDispatcher.postedOrRemovedTask);
            worker.removeCallbacks2(eventDispatcher.speakTask);
            instance = null;
            connected = false;
        }
        super.onDestroy();
    }

    @Override
    public final void onInterruptionFilterChanged(int interruptionFilter) {
    }

    /**
     * Sets connected before broadcasting, so a receiver that queries isConnected on the
     * connection-changed broadcast already sees true. The null event that follows skips every
     * filter and the speak task and only schedules the posted-or-removed task, which gives one
     * refresh after binding.
     */
    @Override
    public final void onListenerConnected() {
        synchronized (NotyListenerSrvc.class) {
            connected = true;
        }
        DiagnosticLog.logInfo(this, "NotyListenerSrvc connected");
        Intent intent = new Intent(this, SysRecv.class);
        intent.setAction("com.lorsaza.gphone.ap.srvc.NotificationListenerServiceConnectionChanged");
        IntentUtils.sendBroadcastSafely(this, intent);
        dispatchNotificationEvent(null, false);
    }

    /**
     * Cancels the same pending tasks as onDestroy and clears connected, but keeps instance. Static
     * readers therefore log "disconnected" rather than "permission is not granted". Broadcasts the
     * same connection-changed action as onListenerConnected.
     */
    @Override
    public final void onListenerDisconnected() {
        synchronized (NotyListenerSrvc.class) {
            MainHandler queue = modeController.handler;
            queue.removeCallbacks(modeController.ringerModeTask);
            queue.removeCallbacks(modeController.priorityPolicyTask);
            queue.removeCallbacks(modeController.modeChangeTask);
            queue.removeCallbacks(modeController.clearAllTask);
            WorkerHandler worker = WorkerHandler.INSTANCE;
            worker.removeCallbacks2(eventDispatcher.postedOrRemovedTask);
            worker.removeCallbacks2(eventDispatcher.speakTask);
            connected = false;
        }
        DiagnosticLog.logInfo(this, "NotyListenerSrvc disconnected");
        Intent intent = new Intent(this, SysRecv.class);
        intent.setAction("com.lorsaza.gphone.ap.srvc.NotificationListenerServiceConnectionChanged");
        IntentUtils.sendBroadcastSafely(this, intent);
    }

    /**
     * Every posted notification goes through dispatchNotificationEvent first. If the posted
     * notification is this app's id 103 and the stored snoozed flag is true (API 26+), it is
     * snoozed again, so a re-post stays hidden while the flag says it should.
     */
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        dispatchNotificationEvent(sbn, true);
        if (sbn.getId() == 103 && getPackageName().equals(sbn.getPackageName()) &&
                DeviceChecks.isSdkAtLeast26() &&
                MultiProcessPreferencesManager.openPreferences(this,
                        "noty_listener_srvc").getBoolean(PREF_LAST_ACTIVATED_PROFILE_NOTY_SNOOZED, false)) {
            snoozeLastActivatedProfileNotification(true);
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        dispatchNotificationEvent(sbn, false);
    }

    /**
     * Any Throwable from handleIntent is swallowed and 0 is returned, which is
     * Service.START_STICKY_COMPATIBILITY. Otherwise the result is whatever super.onStartCommand
     * gives.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            return handleIntent(flags, startId, intent);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Dispatches on the intent action. A null intent or an unknown action does nothing and falls
     * through to super.onStartCommand.
     */
    public final int handleIntent(int flags, int startId, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (REQUEST_CHANGE_MODE_ACTION.equals(action)) {
                int interFilter = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_INTER_FILTER, 0);
                boolean priorityPolicySpecified = intent.getBooleanExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_SPECIFIED, false);
                int priorityPolicyGrow = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_GROW, 0);
                int priorityPolicyCalls = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_CALLS, 0);
                int priorityPolicyMsg = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_MSG, 0);
                int suppressEffect = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_SUPRESS_EFFECT, 0);
                int priorityPolicyVisual = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_VISUAL, 0);
                boolean retry = intent.getBooleanExtra(PARAM_RETRY, false);

                // 1 means connected, so the request goes to ringerModeTask. -1 (a first attempt
                // while disconnected) goes to modeChangeTask. -2 (a retry that is still
                // disconnected) drops the request.
                int check = fixDisconnectedListener(this, "ACTION_REQUEST_CHANGE_MODE", retry);
                if (check == 1) {
                    MainHandler queue = modeController.handler;
                    RingerModeTask ringerModeTask = modeController.ringerModeTask;
                    // Removing before posting leaves at most one pending ringer-mode request, so a
                    // newer request replaces one that has not run yet.
                    queue.removeCallbacks(ringerModeTask);
                    // With the specified flag false the policy is null. With it true, buildPolicy
                    // can still return null below API 28, and the request is then posted with that
                    // null policy.
                    NotificationManager.Policy policy = priorityPolicySpecified ?
                            ModeController.buildPolicy(priorityPolicyGrow, priorityPolicyCalls,
                                    priorityPolicyMsg, suppressEffect, priorityPolicyVisual) : null;
                    ModeController.ModeRequest request = new ModeController.ModeRequest(interFilter, policy);
                    // ModeRequest keeps the interruption-filter value in its mode field. The task
                    // is posted on the main handler with the request attached and no delay.
                    HandlerCompat.postDelayed((DispatchingHandler) queue.handler, ringerModeTask, request, 0L);
                } else if (check == DISCONNECTED_SCHEDULE_RETRY) {
                    MainHandler queue = modeController.handler;
                    ModeChangeTask modeChangeTask = modeController.modeChangeTask;
                    queue.removeCallbacks(modeChangeTask);
                    NotificationManager.Policy policy = priorityPolicySpecified ?
                            ModeController.buildPolicy(priorityPolicyGrow, priorityPolicyCalls,
                                    priorityPolicyMsg, suppressEffect, priorityPolicyVisual) : null;
                    ModeController.ModeRequest request = new ModeController.ModeRequest(interFilter, policy);
                    // Same request as the connected case, but handed to modeChangeTask, so the
                    // disconnected case goes to a separate task.
                    HandlerCompat.postDelayed((DispatchingHandler) queue.handler, modeChangeTask, request, 0L);
                }
            } else if (SET_PRIORITY_POLICY_ACTION.equals(action)) {
                int priorityPolicyGrow = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_GROW, 0);
                int priorityPolicyCalls = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_CALLS, 0);
                int priorityPolicyMsg = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_MSG, 0);
                int suppressEffect = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_SUPRESS_EFFECT, 0);
                int priorityPolicyVisual = intent.getIntExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_VISUAL, 0);
                PriorityPolicyTask priorityPolicyTask = modeController.priorityPolicyTask;
                MainHandler queue = modeController.handler;
                // Unlike the change-mode path, there is no connection check here. A null policy
                // (below API 28) means nothing is posted.
                NotificationManager.Policy policy = ModeController.buildPolicy(priorityPolicyGrow, priorityPolicyCalls,
                        priorityPolicyMsg, suppressEffect, priorityPolicyVisual);
                if (policy != null) {
                    queue.removeCallbacks(priorityPolicyTask);
                    ModeController.PolicyRequest request = new ModeController.PolicyRequest(policy);
                    HandlerCompat.postDelayed((DispatchingHandler) queue.handler, priorityPolicyTask, request, 0L);
                }
            } else if (CLEAR_ALL_NOTIFICATIONS_ACTION.equals(action)) {
                ArrayList<String> packageNames = intent.getStringArrayListExtra(CLEAR_ALL_PARAM_PACKAGE_NAME);
                ArrayList<String> keys = intent.getStringArrayListExtra(CLEAR_ALL_PARAM_KEY);
                // With these defaults, an intent carrying no clear-all extras clears every
                // clearable notification.
                boolean clearClearable = intent.getBooleanExtra(CLEAR_ALL_PARAM_CLEAR_CLEARABLE, true);
                boolean snoozeUnclearable = intent.getBooleanExtra(CLEAR_ALL_PARAM_SNOOZE_UNCLEARABLE, false);
                boolean retry = intent.getBooleanExtra(PARAM_RETRY, false);
                int check = fixDisconnectedListener(this, "ACTION_CLEAR_ALL_NOTIFICATIONS", retry);
                if (check == 1) {
                    // snoozeNotification exists only from API 26, so below that level the snooze
                    // request is downgraded to plain clearing.
                    if (snoozeUnclearable && Build.VERSION.SDK_INT < 26) {
                        snoozeUnclearable = false;
                    }
                    // The fast path is taken only when no package or text filter is given and
                    // nothing is to be snoozed. For example, packageNames ["com.example"] on its
                    // own forces the per-notification loop.
                    if (keys == null && packageNames == null && clearClearable && !snoozeUnclearable) {
                        cancelAllNotifications();
                    } else {
                        ArrayList<String> clearables = new ArrayList<>();
                        ArrayList<String> unclearables = new ArrayList<>();
                        StatusBarNotification[] activeNotis;
                        try {
                            // If getActiveNotifications throws, the error is logged and treated as
                            // no notifications, so nothing is cleared or snoozed.
                            activeNotis = getActiveNotifications();
                        } catch (Exception e) {
                            BaseApp.AppAccess.logError("read active notifications", e);
                            activeNotis = null;
                        }
                        if (activeNotis != null) {
                            // The "keys" extra holds texts, joined by
                            // ActivityHelper.compileAlternation into one pattern. The pattern is
                            // tested against the notification through
                            // NotificationUtils2.matchesAnyText, not compared with notification
                            // keys.
                            Pattern pattern = keys == null ? null : ActivityHelper.compileAlternation(keys);
                            for (StatusBarNotification noty : activeNotis) {
                                if (noty != null) {
                                    // A package filter excludes notifications whose package is
                                    // null or not listed. With no filter, every package qualifies.
                                    if (packageNames != null) {
                                        String packageName = noty.getPackageName();
                                        if (packageName == null || !packageNames.contains(packageName)) {
                                            continue;
                                        }
                                    }
                                    if (pattern == null || NotificationUtils2.matchesAnyText(noty, pattern)) {
                                        String key = noty.getKey();
                                        if (key != null) {
                                            // Matches are split by isClearable, so that clearable
                                            // ones can be cancelled and the rest snoozed. A
                                            // notification without a key is skipped.
                                            if (noty.isClearable()) {
                                                clearables.add(key);
                                            } else {
                                                unclearables.add(key);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (clearClearable && !clearables.isEmpty()) {
                            cancelNotifications(clearables.toArray(new String[0]));
                        }
                        if (snoozeUnclearable && DeviceChecks.isSdkAtLeast26() && !unclearables.isEmpty()) {
                            for (String key : unclearables) {
                                // 2592000000 ms is 30 days (2592000000 / 86400000 = 30), so each
                                // matched unclearable notification is hidden for a month.
                                snoozeNotification(key, 2592000000L);
                            }
                        }
                    }
                } else if (check == DISCONNECTED_SCHEDULE_RETRY) {
                    MainHandler queue = modeController.handler;
                    ClearAllTask clearAllTask = modeController.clearAllTask;
                    queue.removeCallbacks(clearAllTask);
                    // The lists are copied into the request, so the queued retry does not share
                    // the intent's list objects.
                    ModeController.ClearAllRequest clearAllRequest = new ModeController.ClearAllRequest(
                            packageNames == null ? null : new ArrayList<>(packageNames),
                            keys == null ? null : new ArrayList<>(keys),
                            clearClearable, snoozeUnclearable);
                    HandlerCompat.postDelayed((DispatchingHandler) queue.handler, clearAllTask, clearAllRequest, 0L);
                }
            } else if (SNOOZE_LAST_ACTIVATED_PROFILE_ACTION.equals(action)) {
                boolean snooze = intent.getBooleanExtra(SNOOZE_LAPN_PARAM_SNOOZE, false);
                snoozeLastActivatedProfileNotification(snooze);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Filters a notification first, then triggers work. A null notification, as sent from
     * onListenerConnected, skips both the filters and the speak task.
     */
    public final void dispatchNotificationEvent(StatusBarNotification sbn, boolean posted) {
        if (sbn != null) {
            String packageName = sbn.getPackageName();
            if (packageName != null && getPackageName().equals(packageName)) {
                int id = sbn.getId();
                // the app's own notifications in this id range are ignored
                if ((id >= 200 && id <= 299)) {
                    return;
                }
            }
            // A notification whose icon field is 0 is dropped. A missing Notification gives -1 and
            // passes this test.
            Notification noty = sbn.getNotification();
            int smallIcon = noty != null ? noty.icon : -1;
            if (smallIcon == 0) {
                return;
            }
            noty = sbn.getNotification();
            // Group summaries that NotificationUtils.isGroupNotification reports as grouped are
            // dropped, so a summary does not produce an event of its own.
            boolean groupSummary = noty != null && (noty.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
            if (groupSummary && NotificationUtils.isGroupNotification(sbn)) {
                return;
            }
        }
        // Only postings start the speak task. It runs on the IO context and receives a weak
        // reference, so the async work does not keep a destroyed service reachable.
        if (posted && sbn != null) {
            WeakReference<NotyListenerSrvc> reference = new WeakReference<>(this);
            CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.ioContext, null,
                    new NotyPostedSpeakTask(reference, sbn, null), 2);
        }
        WorkerHandler worker = WorkerHandler.INSTANCE;
        PostedOrRemovedTask postedOrRemovedTask = eventDispatcher.postedOrRemovedTask;
        // Removing and re-posting with a 1000 ms delay collapses bursts. Five events 200 ms apart
        // leave one pending run, 1000 ms after the last one. Removals and the connect call take
        // this path too.
        worker.removeCallbacks2(postedOrRemovedTask);
        worker.postDelayed2(postedOrRemovedTask, 1000L);
    }

    /**
     * Works only on API 26+. With snooze true, it finds the active own notification with id 103,
     * snoozes it for 30 days and records its key with snoozed=true; if that notification is not
     * active, nothing is stored. With snooze false, a snoozed notification is not active, so the
     * key falls back to the stored one and is snoozed for 100 ms, which brings it back almost at
     * once; the stored flag then becomes false.
     */
    public final void snoozeLastActivatedProfileNotification(boolean snooze) {
        if (DeviceChecks.isSdkAtLeast26()) {
            String k = null;
            StatusBarNotification[] activeNotis;
            try {
                activeNotis = getActiveNotifications();
            } catch (Exception e) {
                BaseApp.AppAccess.logError("read active notifications", e);
                activeNotis = null;
            }
            if (activeNotis != null) {
                String packageName = getPackageName();
                for (StatusBarNotification noty : activeNotis) {
                    if (noty != null && noty.getId() == 103 && packageName.equals(noty.getPackageName())) {
                        String key = noty.getKey();
                        if (key != null) {
                            k = key;
                            break;
                        }
                    }
                }
            }
            if (!snooze && k == null) {
                PreferencesRegistry.PreferencesHandle pref = MultiProcessPreferencesManager.openPreferences(this,
                        "noty_listener_srvc");
                k = pref.getString(PREF_LAST_ACTIVATED_PROFILE_NOTY_KEY);
            }
            if (k != null) {
                try {
                    // Errors from snoozeNotification are ignored, so the preference is still
                    // written even if the system rejected the call.
                    snoozeNotification(k, snooze ? 2592000000L : 100L);
                } catch (Throwable ignored) {
                }
            }
            // Returning here keeps the previously stored key and flag when there is nothing to
            // snooze.
            if (snooze && k == null) {
                return;
            }

            PreferencesRegistry.PreferencesHandle pref = MultiProcessPreferencesManager.openPreferences(this,
                    "noty_listener_srvc");
            PreferencesRegistry.PreferencesHandle.ClientEditor editor = new PreferencesRegistry.PreferencesHandle.ClientEditor(pref);
            // When unsnoozing with no key found anywhere, k is null and a null key is stored.
            editor.putString(PREF_LAST_ACTIVATED_PROFILE_NOTY_KEY, k);
            editor.putBoolean(PREF_LAST_ACTIVATED_PROFILE_NOTY_SNOOZED, snooze);
            editor.commit();
        }
    }

    /**
     * Reads snoozed notifications through the live instance, wraps each one in
     * SimpleStatusBarNotification and keeps only those whose package matches the context's
     * package. Returns null, not an empty list, in several cases: access is unsupported, the
     * service is absent or disconnected, the call fails, or no entry belongs to the app.
     */
    public static ArrayList<SimpleStatusBarNotification> readSnoozedNotificationsOfApp(Context context) {
        SimpleStatusBarNotification[] snoozed = null;
        if (NotifAccessUtil.supportsNotifications()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            StatusBarNotification[] snoozedNotis;
            // instance and connected are tested and used under the class lock, so onDestroy, which
            // takes the same lock, cannot clear instance between the null test and the call.
            synchronized (NotyListenerSrvc.class) {
                if (instance == null) {
                    DiagnosticLog.logInfo(app, "NotyListenerSrvc inst is null, permission is not granted to access!");
                    snoozedNotis = null;
                } else if (connected) {
                    try {
                        snoozedNotis = instance.getSnoozedNotifications();
                    } catch (Exception e) {
                        BaseApp.AppAccess.logError("read snoozed notifications", e);
                        snoozedNotis = null;
                    }
                } else {
                    DiagnosticLog.logInfo(app, "failed to get snoozed notifications due to NotyListenerSrvc is disconnected!");
                    snoozedNotis = null;
                }
            }
            if (snoozedNotis != null) {
                snoozed = new SimpleStatusBarNotification[snoozedNotis.length];
                for (int idx = 0; idx < snoozedNotis.length; ++idx) {
                    snoozed[idx] = new SimpleStatusBarNotification(snoozedNotis[idx]);
                }
            }
        }
        if (snoozed != null) {
            ArrayList<SimpleStatusBarNotification> list = new ArrayList<>();
            String packageName = context.getPackageName();
            for (SimpleStatusBarNotification noty : snoozed) {
                if (packageName.equals(noty.packageName)) {
                    list.add(noty);
                }
            }
            if (!list.isEmpty()) {
                return list;
            }
        }
        return null;
    }

    /**
     * Uses the same guards as readSnoozedNotificationsOfApp but has no package filter. An empty
     * system array gives an empty result array, while any failure gives null.
     */
    public static SimpleStatusBarNotification[] readActiveNotifications() {
        if (NotifAccessUtil.supportsNotifications()) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            StatusBarNotification[] activeNotis;
            synchronized (NotyListenerSrvc.class) {
                if (instance == null) {
                    DiagnosticLog.logInfo(app, "NotyListenerSrvc inst is null, permission is not granted to access!");
                    return null;
                }
                if (connected) {
                    try {
                        activeNotis = instance.getActiveNotifications();
                    } catch (Exception e) {
                        BaseApp.AppAccess.logError("read active notifications", e);
                        activeNotis = null;
                    }
                } else {
                    activeNotis = null;
                    DiagnosticLog.logInfo(app, "failed to get active notifications due to NotyListenerSrvc is disconnected!");
                }
            }
            if (activeNotis != null) {
                SimpleStatusBarNotification[] result = new SimpleStatusBarNotification[activeNotis.length];
                for (int idx = 0; idx < activeNotis.length; ++idx) {
                    result[idx] = new SimpleStatusBarNotification(activeNotis[idx]);
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Blocks the calling thread with sleeps. On API 24+, if the first rebind reconnects, it
     * returns after 10 s; otherwise it waits 10 s + 10 s + 0.5 s = 20.5 s, or 10 s + 0.5 s = 10.5
     * s below API 24. Each step swallows its exceptions, so the caller learns the outcome only
     * through isConnected.
     */
    public static void rebindListener() {
        Context context = CoreApp.InstanceHolder.getInstance();
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, NotyListenerSrvc.class);
        if (DeviceChecks.isSdkAtLeast24()) {
            try {
                NotificationListenerService.requestRebind(cn);
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException ignored) {
            }
            if (isConnected()) {
                return;
            }
        }
        // With a live instance on API 24+, the service asks to be unbound. Otherwise the component
        // is disabled for the 10 s wait that follows.
        if (DeviceChecks.isSdkAtLeast24() && instance != null) {
            try {
                instance.requestUnbind();
            } catch (Exception ignored) {
            }
        } else {
            try {
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception ignored) {
            }
        }
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException ignored) {
        }
        // Re-enables the component if either path left it disabled, then asks for a rebind on API
        // 24+ and waits 0.5 s more.
        int compSetting = pm.getComponentEnabledSetting(cn);
        if (compSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            try {
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception ignored) {
            }
        }
        if (DeviceChecks.isSdkAtLeast24()) {
            try {
                NotificationListenerService.requestRebind(cn);
            } catch (Exception ignored) {
            }
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Same lock-guarded read as isConnected, except that it fetches the CoreApp instance first.
     */
    public static boolean checkConnected() {
        CoreApp.InstanceHolder.getInstance();
        synchronized (NotyListenerSrvc.class) {
            return connected;
        }
    }

    /**
     * Returns the first channel of the given package, for the current user, whose name matches
     * through TextFormats.nullSafeContentEquals. Returns null when there is no instance, the
     * lookup throws, or nothing matches; a failing lookup becomes an empty list, so the loop
     * simply finds nothing.
     */
    public static NotificationChannel findNotificationChannel(String packageName, String name) {
        if (instance != null) {
            List<NotificationChannel> channels;
            try {
                // instance is volatile and may be cleared between the outer test and this read,
                // hence the second check.
                if (instance != null) {
                    channels = instance.getNotificationChannels(packageName, Process.myUserHandle());
                } else {
                    channels = null;
                }
            } catch (Exception e) {
                channels = null;
            }
            if (channels == null) {
                channels = new ArrayList<>();
            }
            for (NotificationChannel channel : channels) {
                if (TextFormats.nullSafeContentEquals(name, channel.getName())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Connection-check result that asks the caller to queue a retry task. 1 means connected and -2
     * means give up.
     */
    static final int DISCONNECTED_SCHEDULE_RETRY = -1;

    /**
     * Trace: connected gives 1 whatever retry is. Disconnected with retry false gives -1 and two
     * log lines. Disconnected with retry true gives -2, so a request marked as a retry cannot
     * queue another retry task through handleIntent.
     */
    public static int fixDisconnectedListener(NotyListenerSrvc srvc, String where, boolean retry) {
        if (isConnected()) {
            return 1;
        } else if (!retry) {
            DiagnosticLog.logInfo(srvc, "NotyListenerSrvc is disconnected, " + where);
            DiagnosticLog.logInfo(srvc, "=> request to toggle NotyListenerSrvc to fix");
            return DISCONNECTED_SCHEDULE_RETRY;
        } else { // retry is true
            DiagnosticLog.logInfo(srvc, "NotyListenerSrvc is still disconnected after try, " + where);
            DiagnosticLog.logInfo(srvc, "=> abort fix NotyListenerSrvc disconnected issue");
            return -2;
        }
    }

    /**
     * Builds a change-mode intent for this service. For mode 1 the policy-specified extra is
     * written as false; for other modes it is absent, which handleIntent also reads as false, so
     * no policy is built either way. Returns whether the start call gave a non-null result.
     */
    public static boolean requestChangeMode(Context context, int mode, boolean retry) {
        Intent si = new Intent(context, NotyListenerSrvc.class);
        si.setAction(NotyListenerSrvc.REQUEST_CHANGE_MODE_ACTION);
        si.putExtra(NotyListenerSrvc.PARAM_RETRY, retry);
        si.putExtra(NotyListenerSrvc.REQUEST_CHANGE_MODE_PARAM_INTER_FILTER, mode);
        if (mode == 1) {
            si.putExtra(NotyListenerSrvc.REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_SPECIFIED, false);
        }
        return IntentUtils.startServiceSafely(context, si) != null;
    }

    /**
     * Always sends interruption filter 1 with an explicit policy. effectVisualEffects is written
     * under the suppress-effect key and effectEffects under the visual key, and buildPolicy later
     * receives them as its suppressEffect and priorityPolicyVisual arguments.
     */
    public static boolean requestModeWithPolicy(CoreApp app, int priorityPolicyGrow,
            int priorityPolicyCalls, int priorityPolicyMsg, int effectVisualEffects,
            int effectEffects, boolean retry) {
        Intent intent = new Intent(app, NotyListenerSrvc.class);
        intent.setAction(REQUEST_CHANGE_MODE_ACTION);
        intent.putExtra(PARAM_RETRY, retry);
        intent.putExtra(NotyListenerSrvc.REQUEST_CHANGE_MODE_PARAM_INTER_FILTER, 1);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_SPECIFIED, true);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_GROW, priorityPolicyGrow);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_CALLS, priorityPolicyCalls);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_MSG, priorityPolicyMsg);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_SUPRESS_EFFECT, effectVisualEffects);
        intent.putExtra(REQUEST_CHANGE_MODE_PARAM_PRIORITY_POLICY_VISUAL, effectEffects);
        return IntentUtils.startServiceSafely(app, intent) != null;
    }

    /**
     * True when the system's list of enabled listener packages contains this app's package.
     */
    public static boolean hasNotificationAccess(Context context) {
        Set<String> pkgNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return pkgNames.contains(context.getPackageName());
    }

    /**
     * Launches the system notification-access screen for a result. If that throws, it logs the
     * error, shows a message dialog with a string resource and returns false.
     */
    public static boolean openNotificationAccessSettings(int requestCode, Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),
                    requestCode, null);
            return true;
        } catch (Exception e) {
            BaseApp.AppAccess.logError("failed to launch notification access settings!", e);
            MessageDialogFragment.showFor(fragment, null, fragment.getString(2131886318));
        }
        return false;
    }

    /**
     * Needs a bound instance. Returns false without one or when the update throws, and in the
     * second case logs the package, the channel name and the error message at debug level.
     */
    public static boolean updateChannelSettings(CoreApp app, String packageName, NotificationChannel channel) {
        if (instance != null) {
            try {
                instance.updateNotificationChannel(packageName, Process.myUserHandle(), channel);
                return true;
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("failed to update noty channel for ");
                sb.append(packageName).append("(").append(channel.getName()).append("), ");
                sb.append(e.getMessage());
                DiagnosticLog.logDebug(app, sb.toString());
            }
        }
        return false;
    }

    /**
     * Null lists are stored as null extras, and getStringArrayListExtra returns them as null, so
     * "no filter" survives the round trip.
     */
    public static boolean requestClearAllNotifications(CoreApp app, boolean retry,
            ArrayList<String> packageNames, ArrayList<String> keys, boolean clearClear, boolean snoozeUnclear) {
        Intent intent = new Intent(app, NotyListenerSrvc.class);
        intent.setAction(CLEAR_ALL_NOTIFICATIONS_ACTION);
        intent.putExtra(PARAM_RETRY, retry);
        intent.putStringArrayListExtra(CLEAR_ALL_PARAM_PACKAGE_NAME, packageNames);
        intent.putStringArrayListExtra(CLEAR_ALL_PARAM_KEY, keys);
        intent.putExtra(CLEAR_ALL_PARAM_CLEAR_CLEARABLE, clearClear);
        intent.putExtra(CLEAR_ALL_PARAM_SNOOZE_UNCLEARABLE, snoozeUnclear);
        return IntentUtils.startServiceSafely(app, intent) != null;
    }

    /**
     * Reads connected under the class lock, the same lock the lifecycle callbacks hold when they
     * write it.
     */
    public static boolean isConnected() {
        synchronized (NotyListenerSrvc.class) {
            return connected;
        }
    }

    /**
     * Holds the main handler and one reusable instance of each of the four request tasks.
     * handleIntent removes a task before re-posting it, and the service teardown cancels all four.
     * The static helpers apply policies and system settings.
     */
    public static final class ModeController {
        public final MainHandler handler;
        public final RingerModeTask ringerModeTask;
        public final ModeChangeTask modeChangeTask;
        public final PriorityPolicyTask priorityPolicyTask;
        public final ClearAllTask clearAllTask;

        ModeController() {
            // The handler is the static BooleanFlag.DISABLED, so every service object posts to
            // that same handler.
            handler = BooleanFlag.DISABLED;
            ringerModeTask = new RingerModeTask();
            modeChangeTask = new ModeChangeTask();
            priorityPolicyTask = new PriorityPolicyTask();
            clearAllTask = new ClearAllTask();
        }

        /**
         * Only when DeviceChecks.isMiuiNotGo holds, writes 1 or 0 to the "vibrate_in_silent"
         * system setting and logs the result. Otherwise it does nothing.
         */
        public static void setVibrateInSilent(CoreApp app, boolean vibrate) {
            if (DeviceChecks.isMiuiNotGo()) {
                boolean ok = vibrate ?
                        SysUtil.putSystemSetting(1, app, "vibrate_in_silent", "set vibrate in silent") :
                        SysUtil.putSystemSetting(0, app, "vibrate_in_silent", "set vibrate in silent");
                DiagnosticLog.logInfo(app, "SetMode: enable VIBRATE_IN_SILENT setting, " + (ok ? "ok" : "fail"));
            }
        }

        /**
         * Succeeds only when the policy API is available, policy access is granted and the device
         * runs API 28+. A failing setNotificationPolicy is logged and reported as false. The
         * argument must be a NotificationManager.Policy, or the cast throws.
         */
        public static boolean applyPolicy(Object policy) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            boolean ok = false;
            if (ZenModeUtil.isPolicyApiAvailable()) {
                NotificationManager.Policy p = (NotificationManager.Policy) policy;
                if (ZenModeUtil.isPolicyAccessGranted(app) && Build.VERSION.SDK_INT >= 28) {
                    try {
                        CoreApp.InstanceHolder.getInstance().getNotificationManager().setNotificationPolicy(p);
                        ok = true;
                    } catch (Throwable e) {
                        BaseApp.AppAccess.logError("setNotificationPolicy()", e);
                    }
                }
                DiagnosticLog.logInfo(app, "set dnd priority settings as " + policy);
                DiagnosticLog.logInfo(app, "=> " + (ok ? "ok" : "fail"));
            }
            return ok;
        }

        /**
         * If disconnected, it first runs rebindListener, which blocks for up to 20.5 s. Requests
         * are then sent with retry true, so if the service is still disconnected, handleIntent
         * gets -2 and drops them instead of queueing again.
         */
        public static void setRingerMode(int mode, Object policy) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (!isConnected()) {
                DiagnosticLog.logInfo(app, "toggle NotyListenerSrvc to fix");
                rebindListener();
            }
            // Mode 1 with a policy is forwarded as a policy request. The sixth value is
            // priorityConversationSenders on API 30+ and -1 below that, and it lands in the visual
            // slot of buildPolicy. Without the policy API, nothing is sent.
            if (mode == 1 && policy != null) {
                if (ZenModeUtil.isPolicyApiAvailable()) {
                    NotificationManager.Policy p = (NotificationManager.Policy) policy;
                    if (DeviceChecks.isSdkAtLeast30()) {
                        requestModeWithPolicy(app, p.priorityCategories, p.priorityCallSenders,
                                p.priorityMessageSenders, p.suppressedVisualEffects,
                                p.priorityConversationSenders, true);
                    } else {
                        requestModeWithPolicy(app, p.priorityCategories, p.priorityCallSenders,
                                p.priorityMessageSenders, p.suppressedVisualEffects, -1, true);
                    }
                }
            } else {
                requestChangeMode(app, mode, true);
            }
        }

        /**
         * Chooses by version. When DeviceChecks.isTargetAtLeast30 holds, all five values are used.
         * On API 29 the visual value is dropped. On API 28 only categories, call senders and
         * message senders go into the Policy constructor. Below API 28 the result is null.
         */
        public static NotificationManager.Policy buildPolicy(int priorityPolicyGrow,
                int priorityPolicyCalls, int priorityPolicyMsg, int suppressEffect, int priorityPolicyVisual) {
            NotificationManager.Policy policy = null;
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (DeviceChecks.isTargetAtLeast30(app)) {
                policy = NotificationPolicyFactory.create(priorityPolicyGrow, priorityPolicyCalls,
                        priorityPolicyMsg, suppressEffect, priorityPolicyVisual);
            } else if (Build.VERSION.SDK_INT >= 29) {
                policy = NotificationPolicyFactory2.createPolicy(priorityPolicyGrow, priorityPolicyCalls,
                        priorityPolicyMsg, suppressEffect);
            } else if (Build.VERSION.SDK_INT >= 28) {
                policy = new NotificationManager.Policy(priorityPolicyGrow, priorityPolicyCalls, priorityPolicyMsg);
            }
            return policy;
        }

        /**
         * Copy of the clear-all extras kept for the retry task; null lists mean no filter.
         */
        public static final class ClearAllRequest {
            public final ArrayList<String> packageNames;
            public final ArrayList<String> keys;
            public final boolean clearClearable;
            public final boolean snoozeUnclearable;

            public ClearAllRequest(ArrayList<String> packageNames, ArrayList<String> keys,
                    boolean clearClearable, boolean snoozeUnclearable) {
                this.packageNames = packageNames;
                this.keys = keys;
                this.clearClearable = clearClearable;
                this.snoozeUnclearable = snoozeUnclearable;
            }
        }

        /**
         * policy is typed Object and may be null, in which case only the filter value is
         * requested.
         */
        public static final class ModeRequest {
            public final int mode;
            public final Object policy;

            public ModeRequest(int mode, NotificationManager.Policy policy) {
                this.mode = mode;
                this.policy = policy;
            }
        }

        /**
         * Built only from a non-null policy, by the set-priority-policy path.
         */
        public static final class PolicyRequest {
            public final NotificationManager.Policy policy;

            public PolicyRequest(NotificationManager.Policy policy) {
                this.policy = policy;
            }
        }
    }

    /**
     * Owns the two worker-handler tasks, so onDestroy and onListenerDisconnected can cancel them
     * by identity.
     */
    public static final class NotyEventDispatcher {
        public final PostedOrRemovedTask postedOrRemovedTask = new PostedOrRemovedTask();
        public final SpeakPostedTask speakTask = new SpeakPostedTask();
    }
}
