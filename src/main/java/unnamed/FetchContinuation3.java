/*
 * Continuation whose behavior depends on type. For type 0 it finishes a Remote Config activation:
 * when the task check passes it resets a field on the config cache client, hands the container's
 * JSON array to A/B testing, notifies each rollouts subscriber on the handler's executor, and
 * returns true. Any other type delegates to a SessionReportingCoordinator helper with the task.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import org.json.JSONArray;
import org.json.JSONException;

public final class FetchContinuation3 implements Continuation {
    public final Object target;
    public final int type;

    public FetchContinuation3(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object then(final Task task) {
        switch (this.type) {
            case 0:
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) this.target;
                // A failed check returns false without touching the cache or notifying anyone.
                if (!task.鱎()) {
                    return false;
                }
                ConfigCacheClient configCacheClient = firebaseRemoteConfig.羻;
                synchronized (configCacheClient) {
                    // The field write happens while holding the cache client's monitor.
                    configCacheClient.屭 = Tasks.鰫(null);
                }
                configCacheClient.曫.蠲();
                ConfigContainer configContainer = (ConfigContainer) task.纈();
                // A null result skips A/B testing and rollouts but still returns true.
                if (configContainer != null) {
                    JSONArray jSONArray = configContainer.羻;
                    FirebaseABTesting firebaseABTesting = firebaseRemoteConfig.曫;
                    if (firebaseABTesting != null) {
                        try {
                            // JSON and A/B testing errors are swallowed, so rollouts notification
                            // still runs.
                            firebaseABTesting.曫(FirebaseRemoteConfig.驁(jSONArray));
                        } catch (JSONException | AbtException e) {
                        }
                    }
                    RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler = firebaseRemoteConfig.ڨ;
                    try {
                        // The state is computed once and shared by every subscriber's task; if
                        // computing it throws, no subscriber is notified.
                        final RolloutsState state = rolloutsStateSubscriptionsHandler.曫.蠲(configContainer);
                        for (final RolloutsStateSubscriber rolloutsStateSubscriber : rolloutsStateSubscriptionsHandler.羻) {
                            // Each subscriber gets its own Runnable on the executor, so the
                            // callbacks run where that executor places them, not necessarily on
                            // this thread.
                            rolloutsStateSubscriptionsHandler.屭.execute(new Runnable() {
                                @Override
                                public final void run() {
                                    rolloutsStateSubscriber.onRolloutsStateChanged(state);
                                }
                            });
                        }
                    } catch (FirebaseRemoteConfigException e2) {
                    }
                }
                return true;
            default:
                return SessionReportingCoordinator.曫((SessionReportingCoordinator) this.target, task);
        }
    }
}
