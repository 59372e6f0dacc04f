/*
 * Replays a mode request that was parked while the listener was disconnected, via
 * ModeController.setRingerMode, which rebinds and resends it with retry set.
 */
package com.lorsaza.gphone.ap.srvc;

import unnamed.ResultRunnable;

public final class ModeChangeTask extends ResultRunnable {
    @Override
    public final void onResult(Object result) {
        NotyListenerSrvc.ModeController.ModeRequest request = (NotyListenerSrvc.ModeController.ModeRequest) result;
        if (request != null) {
            NotyListenerSrvc.ModeController.setRingerMode(request.mode, request.policy);
        }
    }
}
