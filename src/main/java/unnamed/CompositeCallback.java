/*
 * Holds two objects and reads them differently for each interface it implements. As a Deferred
 * handler it passes a provider to both objects, first and then second. As a Task continuation it
 * treats first as a ConfigFetchHandler and second as a HashMap, and forwards the task to the fetch
 * handler.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

public final class CompositeCallback implements Continuation, Deferred.DeferredHandler {
    public final Object first;
    public final Object second;

    public CompositeCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    /**
     * first always runs before second; if first throws, second is never called.
     */
    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        ((Deferred.DeferredHandler) this.first).handle(provider);
        ((Deferred.DeferredHandler) this.second).handle(provider);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.first;
        HashMap hashMap = (HashMap) this.second;
        int[] iArr = ConfigFetchHandler.鐱;
        // Passes the task, 0L and the map; a pair built for the handler role fails here with
        // ClassCastException.
        return configFetchHandler.曫(task, 0L, hashMap);
    }
}
