/*
 * A Producer whose invoke picks its value by which: 0 returns CrashlyticsWorkers.Companion.屭(),
 * any other number the BaseApp instance.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

public final class ValueProvider3 implements Producer {
    public final int which;

    public ValueProvider3(int which) {
        this.which = which;
    }

    @Override
    public final Object invoke() {
        switch (which) {
            case 0:
                return CrashlyticsWorkers.Companion.屭();
            default:
                return BaseApp.AppAccess.getInstance();
        }
    }
}
