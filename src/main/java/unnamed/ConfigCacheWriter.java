package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

/**
 * {@link SuccessContinuation} that stores a completed task holding the given
 * {@link ConfigContainer} in the {@link ConfigCacheClient}.
 */
public final class ConfigCacheWriter implements SuccessContinuation {

    public final ConfigCacheClient  cacheClient;
    public final ConfigContainer    container;

    public ConfigCacheWriter(ConfigCacheClient cacheClient,
                              ConfigContainer container) {
        this.cacheClient = cacheClient;
        this.container   = container;
    }

    /**
     * Ignores the incoming result, replaces the client's cached task with one
     * completed with the container, and returns another such task.
     */
    @Override
    public Task then(Object fetchResult) {
        synchronized (cacheClient) {
            // Written under the client's monitor so that readers holding the same lock see a
            // consistent task.
            cacheClient.屭 = Tasks.forResult(container);
        }
        return Tasks.forResult(container);
    }
}
