/*
 * Task continuation run after the installation-ID and auth-token tasks: it checks both and fails
 * with a client exception naming whichever failed, then calls the fetch handler with the ID,
 * token, fetch time and custom signals. A response with a nonzero 蠲 is returned at once as a task;
 * otherwise the response's 曫 goes through the handler's 鰫 object and ResponseContinuation is
 * chained onto that task with the handler's 屭 field.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.HashMap;

public final class FetchContinuation2 implements Continuation {
    
    public final ConfigFetchHandler fetchHandler;
    public final Task installationIdTask;
    public final Task authTokenTask;
    public final Date fetchTime;
    public final HashMap customSignals;
    
    public FetchContinuation2(
            ConfigFetchHandler fetchHandler,
            Task installationIdTask,
            Task authTokenTask,
            Date fetchTime,
            HashMap customSignals) {
        this.fetchHandler = fetchHandler;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
        this.customSignals = customSignals;
    }
    
    @Override
    public final Object then(Task task) {
        Task failure;
        int[] iArr = ConfigFetchHandler.鐱;
        Task installationIdTask = this.installationIdTask;
        // The ID task is checked first, so when both failed the ID error is the one reported.
        if (!installationIdTask.鱎()) {
            // The task's 鸓() value becomes the exception's cause.
            FirebaseRemoteConfigClientException iException = new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.鸓());
            failure = Tasks.驁(iException);
            return failure;
        }
        Task authTokenTask = this.authTokenTask;
        if (!authTokenTask.鱎()) {
            FirebaseRemoteConfigClientException iException2 = new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.鸓());
            failure = Tasks.驁(iException2);
            return failure;
        }
        String str = (String) installationIdTask.纈();
        InstallationTokenResult tokenResult = (InstallationTokenResult) authTokenTask.纈();
        String authToken = tokenResult.蠲();
        try {
            ConfigFetchHandler configFetchHandler = this.fetchHandler;
            Date date = this.fetchTime;
            HashMap hashMap = this.customSignals;
            // A FirebaseRemoteConfigException thrown here is caught below and passed to Tasks.驁
            // instead of propagating.
            ConfigFetchHandler.FetchResponse response = configFetchHandler.蠲(str, authToken, date, hashMap);
            int i = response.蠲;
            // A nonzero 蠲 skips the second step; only 0 continues to the 鰫 call.
            if (i != 0) {
                Task value = Tasks.鰫(response);
                return value;
            }
            Task map = configFetchHandler.鰫.驁(response.曫);
            ResponseContinuation function1 = new ResponseContinuation(response);
            return map.矔(configFetchHandler.屭, function1);
        } catch (FirebaseRemoteConfigException remoteConfigException) {
            return Tasks.驁(remoteConfigException);
        }
    }
}
