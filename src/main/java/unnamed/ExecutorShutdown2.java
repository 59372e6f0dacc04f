/*
 * Shuts an executor down and blocks until it has terminated, waiting in one-day slices. Above API
 * 23 the shared ForkJoinPool common pool is returned from untouched. An interrupt during the wait
 * escalates to shutdownNow and is re-asserted on the calling thread once termination is reached.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown2 {

    public static void shutdownAndAwait(ExecutorService pool) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // the common pool is left running on newer platforms
            if (pool == ForkJoinPool.commonPool())
                return;
        }

        if (pool.isTerminated())
            return;
        pool.shutdown();
        boolean interrupted = false;
        // wait until terminated; the first interrupt forces shutdownNow
        for (boolean terminated = false; !terminated; ) {
            try {
                terminated = pool.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt triggers shutdownNow; later ones are swallowed and the
                // loop keeps waiting until awaitTermination reports true.
                if (!interrupted) {
                    pool.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt status that the catch consumed, so callers can still observe
            // it.
            Thread.currentThread().interrupt();
        }
    }
}
