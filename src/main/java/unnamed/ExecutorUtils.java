/*
 * Shuts an executor down and blocks until it has terminated, passing on any interrupt received
 * while waiting.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {
    public static void shutdownAndAwait(final ExecutorService executor) {
        // Above API 23 the common ForkJoinPool is left running and the method returns at once.
        if (Build.VERSION.SDK_INT > 23 && executor == ForkJoinPool.commonPool()) {
            return;
        }
        final ThreadPoolExecutor e = (ThreadPoolExecutor)executor;
        boolean terminated = e.isTerminated();
        if (terminated) {
            return;
        }
        final ScheduledThreadPoolExecutor scheduled = (ScheduledThreadPoolExecutor)executor;
        scheduled.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                // Waits in one-day slices until termination is reported.
                terminated = e.awaitTermination(1L, TimeUnit.DAYS);
            }
            catch (InterruptedException ie) {
                // The first interrupt escalates to shutdownNow; later ones are ignored and waiting
                // continues, and the interrupt flag is set again at the end so callers still see
                // it.
                if (!interrupted) {
                    scheduled.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
