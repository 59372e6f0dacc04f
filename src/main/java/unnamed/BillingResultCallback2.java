/*
 * Relays an activity result through the proxy activity's ResultReceiver and then finishes the
 * proxy.
 */
package unnamed;

import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zzc;

public final class BillingResultCallback2 implements ActivityResultCallback {
  public final ProxyBillingActivityV2 activity;

  public BillingResultCallback2(ProxyBillingActivityV2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object activityResult) {
    ActivityResult activityResult2 = (ActivityResult) activityResult;
    ProxyBillingActivityV2 pba = this.activity;
    Intent data = activityResult2.鱎;
    // The int read from the returned intent becomes the result code sent to the receiver, with the
    // intent's extras as the bundle.
    int j = zzc.驁(data, "ProxyBillingActivityV2").蠲;
    ResultReceiver resultReceiver = pba.奲;
    if (resultReceiver != null) {
      resultReceiver.send(j, data == null ? null : data.getExtras());
    }
    if (activityResult2.ジ != -1 || j != 0) {
      Log.isLoggable("ProxyBillingActivityV2", 5);
    }
    // Finishing happens on every result, whether or not a receiver was set.
    pba.finish();
  }
}
