/*
 * Receiver that watches SIM state and default voice subscription broadcasts. When a SIM reports
 * LOADED, it looks up that subscription's carrier name. If the name differs from the last one seen
 * in this process, it forwards it to SysRecv in an OperatorNameChanged broadcast. Voice
 * subscription changes are only logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsaza.gphone.ap.srvc.SysRecv;

public final class SimStateReceiver extends BaseSwitch {
    public static SimStateReceiver instance_;
    /**
     * Static, so the last carrier name is shared by every receiver instance in the process and
     * starts as null.
     */
    public static String lastOperatorName;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || context == null || context.getResources() == null) {
            return;
        }

        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                String simState = intent.getStringExtra("ss");
                int subId = intent.getIntExtra("subscription", -1);
                if ("LOADED".equals(simState)) {
                    TelephonyUtil2.SubInfo sub1 = TelephonyUtil2.findSubscription(
                            TelephonyUtil2.getActiveSubscriptionInfos(context), subId, -1);
                    // A subscription that is not found, or has no carrier name, yields an empty
                    // name.
                    String name = (sub1 != null && sub1.carrierName != null)
                            ? sub1.carrierName.toString() : "";
                    // Broadcasts only on a change, so repeated LOADED events for the same carrier
                    // send nothing.
                    if (!TextFormats.nullSafeEquals(name, lastOperatorName)) {
                        lastOperatorName = name;
                        Intent nameIntent = new Intent(context, SysRecv.class);
                        nameIntent.setAction("com.lorsaza.gphone.ap.subs.OperatorNameChanged");
                        if (name != null) {
                            nameIntent.putExtra("n", name);
                        }

                        IntentUtils.sendBroadcastSafely(context, nameIntent);
                    }
                }
            } else if ("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED".equals(action)) {
                DiagnosticLog.logInfo(context, "voice sub id changed to #"
                        + intent.getIntExtra("subscription", -1));
            }
        }
    }
}
