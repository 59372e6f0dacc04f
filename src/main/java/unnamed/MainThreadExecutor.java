/*
 * Executor that forwards each task to the androidx arch main-thread executor, which posts it to
 * the main thread.
 */
package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
	@Override
	public final void execute(Runnable runnable) {
		ArchTaskExecutor.getMainThreadExecutor().execute(runnable);
	}
}
