/*
 * Forwards billing client connection events to a BillingManager, writing its ready, connecting and
 * retryTimeout fields directly.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import com.lorsaza.gphone.playbilling.BillingManager;

// BillingClient 이벤트 수신 리스너
public final class BillingClientListener implements BillingClientStateListener {
  public final BillingManager manager;
  public BillingClientListener(BillingManager billingManager) {
    super();
    this.manager = billingManager;
  }

  @Override
  public void onBillingSetupFinished(BillingResult result) {
    // The setup result is passed on unchanged, along with a fixed true flag.
    manager.onSetupFinished(result, true);
  }

  @Override
  public void onBillingServiceDisconnected() {
    // A disconnect marks the manager as neither ready nor connecting and sets retryTimeout back to
    // 1000.
    BillingManager billingManager = manager;
    billingManager.ready = false;
    billingManager.connecting = false;
    billingManager.retryTimeout = 1000L;
    // Logging goes through the app access object, so it runs only once the app reports that it is
    // initialized.
    if (BaseApp.isAppInitialized()) {
      BaseApp.AppAccess.getInstance().logMessage("IAB: disconnected");
    }
  }
}
