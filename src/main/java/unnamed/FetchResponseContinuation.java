/*
 * Ignores the config container it is chained after and passes on the fetch response it was given
 * when built.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/**
 * Completes with the fetch response given at construction.
 */
public final class FetchResponseContinuation implements SuccessContinuation<ConfigContainer, ConfigFetchHandler.FetchResponse> {
    public final ConfigFetchHandler.FetchResponse response;

    public FetchResponseContinuation(ConfigFetchHandler.FetchResponse response) {
        this.response = response;
    }

    @Override
    public final Task<ConfigFetchHandler.FetchResponse> then(ConfigContainer container) {
        int[] values = ConfigFetchHandler.鐱;
        // Tasks.forResult gives a task that is already complete, so the next step in the chain
        // does not wait.
        return Tasks.forResult(response);
    }
}
