/*
 * Provides one shared instance whose main-thread executor posts each Runnable to the main looper.
 * It also holds pool sizes derived from the processor count when the class loads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AppExecutors {

    public static final AppExecutors INSTANCE = new AppExecutors();

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            // A new Handler is made for each call, and post only queues the command, so it runs
            // later on the main thread and never runs inline in the caller.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    public static final int CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 4 processors, the core size is 5 and the maximum is 9.
        CORE_POOL_SIZE = availableProcessors + 1;
        MAXIMUM_POOL_SIZE = availableProcessors * 2 + 1;
    }

    public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
}
