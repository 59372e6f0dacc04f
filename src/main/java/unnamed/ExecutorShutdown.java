/*
 * Shuts an executor down and blocks until it terminates, keeping on waiting through interrupts and
 * restoring the interrupt flag afterwards.
 */
package unnamed;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown {

	public final static void shutdownAndAwait(ExecutorService exec) {
		// The common pool is left running above API 23.
		if (Build.VERSION.SDK_INT > 23 && exec == ForkJoinPool.commonPool()) {
			return;
		}

		boolean isTerminated = exec.isTerminated();
		if (!isTerminated) {
			exec.shutdown();
			boolean interrupted = false;
			// Waits in one-day slices until the executor terminates. The first interrupt escalates
			// to shutdownNow but does not end the wait.
			while (!isTerminated) {
				try {
					boolean termResult = exec.awaitTermination(1, TimeUnit.DAYS);
					isTerminated = termResult;
				} catch (InterruptedException ex) {
					if (!interrupted) {
						exec.shutdownNow();
						interrupted = true;
					}
				}
			}

			// The swallowed interrupt is re-asserted so callers can still observe it.
			if (interrupted) {
				Thread thread = Thread.currentThread();
				thread.interrupt();
			}
		}
	}
}
