/*
 * Applies a queued PolicyRequest from SET_PRIORITY_POLICY_ACTION through
 * ModeController.applyPolicy, ignoring null, without needing a connected listener.
 */
package com.lorsaza.gphone.ap.srvc;

import unnamed.ResultRunnable;

public final class PriorityPolicyTask extends ResultRunnable {
    @Override
    public final void onResult(Object result) {
        NotyListenerSrvc.ModeController.PolicyRequest request = (NotyListenerSrvc.ModeController.PolicyRequest) result;
        if (request != null) {
            NotyListenerSrvc.ModeController.applyPolicy(request.policy);
        }
    }
}
