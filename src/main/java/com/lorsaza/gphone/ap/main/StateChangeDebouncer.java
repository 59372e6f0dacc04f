/*
 * Delayed task, built with a delay and a target, that on each tick sends the
 * ProfileOrRuleStateChanged local broadcast through BgSrvc for the CoreApp target.
 */
package com.lorsaza.gphone.ap.main;

import com.lorsaza.gphone.ap.srvc.BgSrvc;

import unnamed.WeakDelayedTask;

public final class StateChangeDebouncer extends WeakDelayedTask {
    public StateChangeDebouncer(long delayMs, Object target) {
        super(delayMs, target);
    }

    @Override
    public final void onTick(Object weakRef) {
        BgSrvc.sendLocalBroadcast((CoreApp) weakRef, "com.lorsaza.gphone.ap.BgSrvc.ProfileOrRuleStateChanged", null);
    }
}
