/*
 * Runnable whose run only calls one static method on CrashlyticsWorker.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

public final class CrashlyticsDrainRunnable implements Runnable {
    @Override
    public final void run() {
        CrashlyticsWorker.屭();
    }
}
