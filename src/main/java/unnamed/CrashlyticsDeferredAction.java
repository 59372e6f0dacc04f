/*
 * One object that plays one of two roles, depending on how it is registered. As a Deferred handler
 * it hands the provider and its target to AnalyticsDeferredProxy. As a critical section it calls
 * into the target's Uploader. The target's class must match the role in use, or the cast throws
 * ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsDeferredAction implements Deferred.DeferredHandler, SynchronizationGuard.CriticalSection {
    // 根据用途，为 AnalyticsDeferredProxy 或 Uploader
    public final Object target;

    public CrashlyticsDeferredAction(Object target) {
        this.target = target;
    }

    @Override
    public void handle(Provider provider) {
        AnalyticsDeferredProxy.蠲((AnalyticsDeferredProxy) target, provider);
    }

    @Override
    public Object execute() {
        ((Uploader) target).麜.蠲();
        // The critical section has no result to give, so it returns null.
        return null;
    }
}
