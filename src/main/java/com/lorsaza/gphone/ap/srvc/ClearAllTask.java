/*
 * Replays a clear-all request that was parked because the listener was disconnected. If the
 * listener is still disconnected, it first calls rebindListener, which blocks. It then resends the
 * request with retry set, so a second disconnect drops it.
 */
package com.lorsaza.gphone.ap.srvc;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.DiagnosticLog;
import unnamed.ResultRunnable;

public final class ClearAllTask extends ResultRunnable {
    @Override
    public final void onResult(Object result) {
        NotyListenerSrvc.ModeController.ClearAllRequest request = (NotyListenerSrvc.ModeController.ClearAllRequest) result;
        if (request != null) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            if (!NotyListenerSrvc.isConnected()) {
                DiagnosticLog.logInfo(app, "toggle NotyListenerSrvc to fix");
                NotyListenerSrvc.rebindListener();
            }
            NotyListenerSrvc.requestClearAllNotifications(app, true, request.packageNames, request.keys, request.clearClearable, request.snoozeUnclearable);
        }
    }
}
