/*
 * Carries out a queued mode request by combining ringer-mode and interruption-filter changes, then
 * checks that the ringer mode reached the expected value. Modes 0 to 4 each map to an expected
 * ringer mode; other modes end without any change. The task aborts when the service is absent or
 * disconnected. It makes at most two attempts, and on the second the reset to
 * INTERRUPTION_FILTER_ALL is skipped when the filter is already ALL. Off the main thread, it
 * sleeps between steps.
 */
package com.lorsaza.gphone.ap.srvc;

import android.app.NotificationManager;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.DeviceChecks;
import unnamed.DiagnosticLog;
import unnamed.FragmentTransactions;
import unnamed.MemoryUtils;
import unnamed.ResultRunnable;
import unnamed.RingerModeSetter;
import unnamed.RingerModeSetting;
import unnamed.SysUtil;
import unnamed.ValueEqualsCheck;
import unnamed.ZenModeUtil;

public final class RingerModeTask extends ResultRunnable {
    @Override
    public final void onResult(Object result) {
        NotyListenerSrvc.ModeController.ModeRequest request = (NotyListenerSrvc.ModeController.ModeRequest) result;
        if (request != null) {
            int mode = request.mode;
            Object policy = request.policy;
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            NotyListenerSrvc srvc = NotyListenerSrvc.instance;
            // ringer mode expected once the requested mode has been applied
            int expMode;
            // For example, mode 1 expects 3 and mode 3 expects 0. The default negates the mode: 5
            // gives -5 and returns below, while -2 gives 2, passes the guard and returns in the
            // loop's final else.
            switch (mode) {
                case 0:
                    expMode = 2;
                    break;
                case 1:
                    expMode = 3;
                    break;
                case 2:
                    expMode = 4;
                    break;
                case 3:
                    expMode = 0;
                    break;
                case 4:
                    expMode = 1;
                    break;
                default:
                    expMode = -mode;
                    break;
            }
            if (expMode <= -1) {
                return;
            }
            // Checked under the class lock to match the lifecycle callbacks; the loop reads
            // instance again on each pass.
            synchronized (NotyListenerSrvc.class) {
                if (NotyListenerSrvc.instance == null) {
                    DiagnosticLog.logInfo(app, "failed to set ringer mode to  " + RingerModeSetting.ringerModeToString(expMode) + " due to srvc is null, abort");
                    return;
                }
                if (!NotyListenerSrvc.connected) {
                    DiagnosticLog.logInfo(app, "failed to set ringer mode to  " + RingerModeSetting.ringerModeToString(expMode) + " due to srvc is disconnected, abort");
                    return;
                }
            }
            for (int retry = 0; retry < 2; ++retry) {
                srvc = NotyListenerSrvc.instance;
                boolean retried = retry >= 1;
                int origInterFilter = ZenModeUtil.getCurrentInterruptionFilter();
                DiagnosticLog.logInfo(app, "SetMode: current interruption filter is " + ZenModeUtil.getInterruptionFilterName(origInterFilter) +
                        ", app fg mode:" + MemoryUtils.isAppInForeground());
                DiagnosticLog.logInfo(app, "SetMode: do change mode to " + RingerModeSetting.ringerModeToString(expMode));
                if (mode == 0) {
                    // A first attempt always resets the filter to ALL; a repeat skips the reset
                    // when the filter is already ALL.
                    if (!retried || origInterFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
                        DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER NORMAL");
                        ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_ALL);
                        SysUtil.sleepIfNotMainThread(500L);
                    }
                    RingerModeSetter.applyRingerMode(app, 2);
                } else if (mode == 4) {
                    // Like mode 0, but it waits 2000 ms and turns vibrate_in_silent on before
                    // applying ringer mode 1.
                    if (!retried || origInterFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
                        DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER NORMAL");
                        ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_ALL);
                        SysUtil.sleepIfNotMainThread(2000L);
                    }
                    NotyListenerSrvc.ModeController.setVibrateInSilent(app, true);
                    RingerModeSetter.applyRingerMode(app, 1);
                } else if (mode == 2) {
                    // Ringer mode 2 is applied first and the filter then switches to alarms only.
                    NotyListenerSrvc.ModeController.setVibrateInSilent(app, false);
                    RingerModeSetter.applyRingerMode(app, 2);
                    SysUtil.sleepIfNotMainThread(500L);
                    DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER ALARM_ONLY");
                    ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_ALARMS);
                } else if (mode == 1) {
                    NotyListenerSrvc.ModeController.setVibrateInSilent(app, false);
                    RingerModeSetter.applyRingerMode(app, 2);
                    SysUtil.sleepIfNotMainThread(500L);
                    // A null policy, either not specified or built below API 28, leaves the
                    // current priority settings alone.
                    if (policy != null) {
                        NotyListenerSrvc.ModeController.applyPolicy(policy);
                    }
                    DiagnosticLog.logInfo(app, policy != null ? "SetMode: INTERRUPTION_FILTER PRIORITY_ONLY with custom settings" :
                            "SetMode: INTERRUPTION_FILTER PRIORITY_ONLY");
                    ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                } else if (mode == 3) {
                    // Samsung devices reset the filter to ALL and apply ringer mode 0. MIUI-not-Go
                    // devices apply ringer mode 2 and then filter NONE on API 31+, or the value 5
                    // below. Other devices apply ringer mode 2 and then filter NONE.
                    if (DeviceChecks.isSamsung()) {
                        if (!retried || origInterFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
                            DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER NORMAL");
                            ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_ALL);
                            SysUtil.sleepIfNotMainThread(500L);
                        }
                        RingerModeSetter.applyRingerMode(app, 0);
                    } else if (DeviceChecks.isMiuiNotGo()) {
                        NotyListenerSrvc.ModeController.setVibrateInSilent(app, false);
                        RingerModeSetter.applyRingerMode(app, 2);
                        SysUtil.sleepIfNotMainThread(500L);
                        if (DeviceChecks.isSdkAtLeast31()) {
                            DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER SILENT");
                            ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_NONE);
                        } else {
                            DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER SILENT(MIUI)");
                            ZenModeUtil.setInterruptionFilter(srvc, 5);
                        }
                    } else {
                        RingerModeSetter.applyRingerMode(app, 2);
                        SysUtil.sleepIfNotMainThread(500L);
                        DiagnosticLog.logInfo(app, "SetMode: INTERRUPTION_FILTER SILENT");
                        ZenModeUtil.setInterruptionFilter(srvc, NotificationManager.INTERRUPTION_FILTER_NONE);
                    }
                } else {
                    return;
                }
                // Before the final read, it waits through FragmentTransactions.waitUntil with a
                // check against expMode.
                FragmentTransactions.waitUntil(100L, 500L, null, new ValueEqualsCheck(expMode), 4);
                int curMode = RingerModeSetting.getCurrentRingerMode();
                // A mismatch on the first attempt loops again and on the second is only logged; a
                // match sleeps 500 ms and ends the loop.
                if (expMode != curMode) {
                    if (retry == 1) {
                        DiagnosticLog.logInfo(app, "cur is still " + RingerModeSetting.ringerModeToString(curMode) +
                                " after changed to " + RingerModeSetting.ringerModeToString(expMode) + ", abort");
                    } else {
                        DiagnosticLog.logInfo(app, "cur is still " + RingerModeSetting.ringerModeToString(curMode) +
                                " after changed to " + RingerModeSetting.ringerModeToString(expMode) + ", try to change again");
                    }
                } else {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ignored) {
                    }
                    break;
                }
            }
        }
    }
}
