/*
 * API callback whose start method ends the application through DeviceState.exitApp.
 */
package com.lorsaza.gphone.ap.main;

import unnamed.ApiCallbacks;
import unnamed.DeviceState;

public final class ExitCallback extends ApiCallbacks.ApiCallback {
    @Override
    public void start() {
        DeviceState.exitApp();
    }
}
