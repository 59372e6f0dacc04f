/*
 * Handles a cancelled billing connection attempt. It clears connecting, refreshes ready from
 * isReady() and builds and logs a code-6 result. It also logs that result through the app once the
 * app is initialized, then hands it to drainCallbacks.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import com.lorsaza.gphone.playbilling.BillingManager;

public final class BillingConnectionStarter{

    public final BillingManager manager;

    public BillingConnectionStarter(BillingManager manager){
        this.manager = manager;
    }

    public final void startConnection2(){
        BillingManager billing = manager;
        billing.connecting = false;
        billing.ready = billing.isReady();
        BillingResult result = BillingUtils.buildBillingResult(6, billing.context, "call startConnection() task has been cancelled!");
        billing.logBillingResult(result, 1);
        if (BaseApp.isAppInitialized()){
            BaseApp.AppAccess.getInstance().logMessage("IAB: start connection error, " + result.getDebugMessage());
        }
        billing.drainCallbacks(result);
    }
}
