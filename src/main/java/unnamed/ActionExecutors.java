package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker thread that actions use for steps that run one after another (opening several apps
 * with a pause between them): started on demand, stopped by the last step of the chain.
 */
public final class ActionExecutors {

    public static final class ActionExecutorsHolder {
        private static ExecutorService executor;

        public static synchronized void startWorker() {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
        }

        public static synchronized void stopWorker() {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }

        public static synchronized Executor getExecutor() {
            startWorker();
            return executor;
        }

        /**
         * Runs an ApiCallbacks.Callback as one step: onStart and onSuccess, onFailure when they
         * throw, and onComplete last.
         */
        public static final class WorkerCallbackWrapper implements Runnable {
            public final ApiCallbacks.Callback callback;

            public WorkerCallbackWrapper(ApiCallbacks.Callback callback) {
                this.callback = callback;
            }

            public void onStart() {
                callback.onStart();
            }

            public void onSuccess() {
                callback.onSuccess();
            }

            public void onCancel() {
                callback.onCancel();
            }

            public void onError(Task2 job, Exception e) {
                callback.onFailure(job, e);
            }

            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void run() {
                try {
                    onStart();
                    onSuccess();
                } catch (Exception e) {
                    onError(Task2.forException(e), e);
                }
                onComplete();
            }
        }
    }
}
