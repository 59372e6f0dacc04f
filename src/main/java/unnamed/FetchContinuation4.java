/*
 * Handles the result of opening the realtime HTTP connection held by client. On a 200 response it
 * records state on the client, obtains a ConfigAutoFetch for the connection and lets it consume
 * that auto-fetch's notification stream. Afterwards it passes the captured streams back to client
 * and decides between scheduling a retry and reporting an error. Input stream, error stream and
 * status code are captured inside the try, so the same cleanup can run whether reading finishes,
 * fails with an IOException or throws something else. client.鰫 holds the live connection for the
 * whole call and is cleared only at the very end.
 */
package unnamed;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;
import com.google.firebase.remoteconfig.internal.ConfigAutoFetch;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Date;

public final class FetchContinuation4 implements Continuation {
    public final ConfigRealtimeHttpClient client;
    public final Task task;

    public FetchContinuation4(ConfigRealtimeHttpClient configRealtimeHttpClient, Task task) {
        this.client = configRealtimeHttpClient;
        this.task = task;
    }

    /**
     * The argument is ignored; the stored connection task is what gets inspected. If a
     * non-IOException escapes, the same cleanup runs and the throwable is rethrown; otherwise the
     * call completes normally.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        ConfigRealtimeHttpClient client = this.client;
        Task connectionTask = this.task;
        DefaultClock defaultClock = client.飋;
        InputStream inputStream = null;
        InputStream errorStream = null;
        Integer statusCode = null;
        try {
            try {
                // A failed connection task becomes an IOException, so it takes the same catch path
                // as a read failure and leaves statusCode null.
                if (!connectionTask.isSuccessful()) {
                    throw new IOException(connectionTask.getException());
                }
                // Stored on the client before reading, so the 鸓 call below and the 403 branch in
                // cleanup reach this same connection.
                client.鰫 = (HttpURLConnection) connectionTask.getResult();
                inputStream = client.鰫.getInputStream();
                errorStream = client.鰫.getErrorStream();
                // getResponseCode can itself throw IOException; statusCode then stays null and the
                // attempt counts as retryable unless client.驁 is true.
                statusCode = client.鰫.getResponseCode();
                if (statusCode == 200) {
                    // Written while holding the client's monitor, so it cannot interleave with
                    // other code synchronized on the same client object.
                    synchronized (client) {
                        client.屭 = 8;
                    }
                    client.羉.鷐(0, ConfigSharedPrefsClient.鰫);
                    ConfigAutoFetch autoFetch = client.鸓(client.鰫);
                    URLConnection connection = autoFetch.曫;
                    if (connection != null) {
                        InputStream notificationStream = null;
                        try {
                            // This stream comes from the auto-fetch's own connection, not from
                            // client.鰫, and it is closed here whatever autoFetch.曫 does with it.
                            notificationStream = connection.getInputStream();
                            autoFetch.曫(notificationStream);
                        } catch (IOException e) {
                            // read failures end the stream; the connection is finished below
                        } finally {
                            if (notificationStream != null) {
                                try {
                                    notificationStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // IOExceptions from opening or reading are swallowed here; only when client.驁 is
                // true does anything extra happen before the shared cleanup.
                if (client.驁) {
                    client.釂();
                }
            }
        } catch (Throwable th) {
            // release the connection and report its state before rethrowing
            client.曫(inputStream, errorStream);
            client.this_(false);
            boolean retryable = !client.驁 && (statusCode == null || ConfigRealtimeHttpClient.羻(statusCode));
            if (retryable) {
                defaultClock.getClass();
                client.纈(new Date(System.currentTimeMillis()));
            }
            if (!retryable && statusCode != null && statusCode.intValue() != 200) {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
                String errorMessage = statusCode.intValue() == 403 ? ConfigRealtimeHttpClient.鰫(client.鰫.getErrorStream()) : message;
                client.鷐(new FirebaseRemoteConfigServerException(errorMessage, statusCode.intValue(), 0));
            } else {
                client.麜();
            }
            throw th;
        }
        // Both the normal path and the IOException path reach this cleanup. It mirrors the
        // Throwable handler step for step, so a change to one needs the same change in the other.
        client.曫(inputStream, errorStream);
        client.this_(false);
        // Retry is chosen when client.驁 is false and either no status was read or 羻 accepts the
        // status. For example, a failed connection task leaves statusCode null and is therefore
        // retryable.
        boolean retryable = !client.驁 && (statusCode == null || ConfigRealtimeHttpClient.羻(statusCode));
        if (retryable) {
            // getClass only forces a null check on the clock; the retry time itself comes from
            // System.currentTimeMillis.
            defaultClock.getClass();
            client.纈(new Date(System.currentTimeMillis()));
        }
        // A 200 is never reported as an error. For a non-retryable 500 the message ends with "HTTP
        // status code: 500" and the exception carries 500.
        if (!retryable && statusCode != null && statusCode.intValue() != 200) {
            String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode);
            // For 403 the message is read from the connection's error stream, which is why
            // client.鰫 must still be set at this point.
            String errorMessage = statusCode.intValue() == 403 ? ConfigRealtimeHttpClient.鰫(client.鰫.getErrorStream()) : message;
            client.鷐(new FirebaseRemoteConfigServerException(errorMessage, statusCode.intValue(), 0));
        } else {
            // Reached on a 200, on retryable outcomes, and when no status was read while client.驁
            // is true.
            client.麜();
        }
        client.鰫 = null;
        // Completes with a task holding null; outcomes are reported through the client calls above
        // rather than through this result.
        return Tasks.鰫(null);
    }
}
