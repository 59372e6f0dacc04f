/*
 * Runnable that switches on a numeric kind to act on one stored target object. Kind 0 casts the
 * target to FirebaseInstallations and calls its 屭 method. Any other kind treats the target as a
 * WorkInitializer and hands a new WorkInitializerTask for it to that initializer's 羻.曫.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;

public final class DelegatingRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public DelegatingRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The target must match the kind: a mismatched pair fails with ClassCastException when the
        // runnable executes, not when it is constructed.
        switch (kind) {
            case 0:
                FirebaseInstallations firebaseInstallations = (FirebaseInstallations) target;
                firebaseInstallations.屭();
                return;
            default:
                // Every non-zero kind, not just 1, lands in this branch.
                WorkInitializer workInitializer = (WorkInitializer) target;
                workInitializer.羻.曫(new WorkInitializerTask(workInitializer));
                return;
        }
    }
}
