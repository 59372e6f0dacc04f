package unnamed;

import android.os.Looper;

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
}
