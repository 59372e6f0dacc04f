/*
 * Names threads for billing work "PlayBillingLibrary-1", "PlayBillingLibrary-2" and so on, while
 * the JVM default factory does the actual thread creation; the BillingClient passed to the
 * constructor is not kept.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger counter = new AtomicInteger(1);

    public BillingThreadFactory(BillingClient billingSession) {
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread threadNewThread = this.defaultFactory.newThread(runnable);
        // getAndIncrement is atomic, so concurrent calls still get distinct numbers, starting at
        // 1.
        int iAndIncrement = this.counter.getAndIncrement();
        threadNewThread.setName("PlayBillingLibrary-" + iAndIncrement);
        return threadNewThread;
    }
}
