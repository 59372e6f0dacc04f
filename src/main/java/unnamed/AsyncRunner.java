package unnamed;

import android.content.BroadcastReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs jobs off the calling thread, one at a time in the order they came (a widget restore's redraw
 * comes after the update that the host asked for first). A receiver's job keeps its broadcast alive
 * with goAsync until the job has finished.
 */
public final class AsyncRunner {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract static class Job implements Runnable {
    }

    public static void execute(Runnable job) {
        executor.execute(job);
    }

    public static void execute(BroadcastReceiver receiver, final Runnable job) {
        final BroadcastReceiver.PendingResult pending = receiver.goAsync();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    if (pending != null) {
                        pending.finish();
                    }
                }
            }
        });
    }
}
