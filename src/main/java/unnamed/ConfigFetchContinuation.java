/*
 * Groups small static helpers for string building, casts and reading a notification policy field.
 * It also holds a SuccessContinuation that discards the fetch response and yields a task already
 * completed with a null result.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class ConfigFetchContinuation implements SuccessContinuation {
    /**
     * Appends the number after the prefix; for example (12, " by rule #") gives " by rule #12".
     */
    public static String appendLong(long k, String p) {
        StringBuilder sb = new StringBuilder(p);
        sb.append(k);
        return sb.toString();
    }

    public static NotificationChannel asNotificationChannel(Object o) {
        return (NotificationChannel) o;
    }

    public static int getSuppressedVisualEffects(NotificationManager.Policy policy) {
        return policy.suppressedVisualEffects;
    }

    @Override
    public Task then(Object obj) {
        // The cast throws ClassCastException if the result is not a FetchResponse.
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) obj;
        return Tasks.forResult(null);
    }
}
