/*
 * Handles the result of an activity launched from ProxyBillingActivityV2. It takes a response code
 * from the returned intent, sends that code and the intent's extras to the activity's result
 * receiver when one is set, then finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zzc;

public final class BillingResultCallback implements ActivityResultCallback {
    public final ProxyBillingActivityV2 activity;

    public BillingResultCallback(ProxyBillingActivityV2 v) {
        activity = v;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        ProxyBillingActivityV2 v = activity;
        Intent intent = result.鱎;
        int responseCode = zzc.驁(intent, "ProxyBillingActivityV2").蠲;
        ResultReceiver receiver = v.矔;
        if (receiver != null) {
            // A null intent sends null extras instead of failing.
            receiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        if (result.ジ != -1 || responseCode != 0) {
            Log.isLoggable("ProxyBillingActivityV2", 5);
        }
        v.finish();
    }
}
