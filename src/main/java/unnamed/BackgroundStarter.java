/*
 * Runnable that hands ProfileInstallTask for the stored context to a new executor of at most one
 * thread, so the task runs off the caller's thread.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundStarter implements Runnable
{
    public final Context context;
    
    public BackgroundStarter(final Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public final void run() {
        // With zero core threads and zero keep-alive, the single worker ends once the queue is
        // empty.
        new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallTask(this.context));
    }
}
