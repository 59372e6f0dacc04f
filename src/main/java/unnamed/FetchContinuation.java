/*
 * Adapts a Remote Config fetch step to the Tasks Continuation interface. It captures the fetch
 * handler, a timestamp and a header map, and when the previous task completes it passes that task
 * and both values to the handler's 曫, returning that result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

public final class FetchContinuation
        implements Continuation {

    public final long timestamp;
    public final ConfigFetchHandler handler;
    public final HashMap customHeaders;

    public FetchContinuation
            (ConfigFetchHandler handler,
             long $timestamp,
             HashMap $customHeaders) {
        this.handler = handler;
        this.timestamp = $timestamp;
        this.customHeaders = $customHeaders;
    }

    @Override
    public final Object then(Task task) {
        return this.handler.曫(task, this.timestamp, this.customHeaders);
    }
}
