package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs callbacks on the shared worker thread (WorkerHandler); complete() follows on the main
 * thread after start() returns or throws.
 */
public final class ApiCallbacks {
    public abstract static class ApiCallback implements Runnable {
        public abstract void start();

        public void complete() {
        }

        @Override
        public final void run() {
            try {
                start();
            } finally {
                BooleanFlag.DISABLED.post(this::complete);
            }
        }
    }

    /**
     * Runs the callback at once when called on the main thread; from any other thread it is posted
     * there.
     */
    public static void runOnMainThread(ApiCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            BooleanFlag.DISABLED.post(callback);
        }
    }

    public static boolean post(ApiCallback callback) {
        return WorkerHandler.handler.post(callback);
    }

    public static boolean postDelayed(ApiCallback callback, long ms) {
        return WorkerHandler.handler.postDelayed(callback, ms);
    }

    /**
     * A step run by schedule(): onStart and onSuccess on the executor, onFailure when they throw,
     * onComplete last.
     */
    public interface Callback {
        void onStart();

        void onSuccess();

        void onFailure(Task2<Void> job, Exception e);

        void onCancel();

        void onComplete();
    }

    /**
     * Runs the step on the executor once delay ms have passed (the wait is on the worker handler).
     */
    public static void schedule(final Executor executor,
            final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper step, long delay) {
        WorkerHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.execute(step);
            }
        }, delay);
    }

    public static boolean schedule(ApiCallback callback) {
        return post(callback);
    }
}
