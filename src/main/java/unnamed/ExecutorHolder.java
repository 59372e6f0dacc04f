/*
 * Holds a process-wide worker pool and a single-thread scheduler, plus an executor that runs tasks
 * inline until nesting gets too deep. On Android the pool is a ThreadPoolExecutor sized by
 * AppExecutors, whose core threads also time out after one idle second; elsewhere it is a cached
 * pool. DepthLimitedExecutor counts nested execute calls per thread and hands work to the shared
 * pool beyond 15 levels.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public static final ExecutorHolder INSTANCE = new ExecutorHolder();
    public final ExecutorService workerPool;
    public final ScheduledExecutorService scheduler;

    public ExecutorHolder() {
        ExecutorService pool;
        String rt = System.getProperty("java.runtime.name");
        // The java.runtime.name property picks the pool kind; a missing property is treated as not
        // Android.
        if (rt == null || !rt.toLowerCase(java.util.Locale.US).contains("android")) {
            pool = Executors.newCachedThreadPool();
        } else {
            ThreadPoolExecutor tpe = new ThreadPoolExecutor(
                    AppExecutors.CORE_POOL_SIZE,
                    AppExecutors.MAXIMUM_POOL_SIZE,
                    1L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue()
            );
            tpe.allowCoreThreadTimeOut(true);
            pool = tpe;
        }
        workerPool = pool;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        new ThreadLocal();
    }

    public static final class DepthLimitedExecutor implements Executor {
        /**
         * Per-thread count of execute calls currently on the stack; it must be assigned before
         * execute is used.
         */
        public ThreadLocal<Integer> depthTracker;

        @Override
        public void execute(Runnable runnable) {
            Integer depth = depthTracker.get();
            if (depth == null) {
                depth = 0;
            }
            int newDepth = depth + 1;
            depthTracker.set(newDepth);
            try {
                // Depths 1 to 15 run on the calling thread; the 16th nested call and deeper go to
                // workerPool, whose thread starts its own count. The finally block decrements even
                // when run throws, and removes the entry once it reaches zero.
                if (newDepth <= 15) {
                    runnable.run();
                } else {
                    ExecutorHolder.INSTANCE.workerPool.execute(runnable);
                }
            } finally {
                decrementDepth();
            }
        }

        public void decrementDepth() {
            Integer depth = depthTracker.get();
            if (depth == null) {
                depth = 0;
            }
            int newDepth = depth - 1;
            if (newDepth == 0) {
                depthTracker.remove();
            } else {
                depthTracker.set(newDepth);
            }
        }
    }
}
