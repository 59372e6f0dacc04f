/*
 * Host that runs one background task through a nested TaskWorker. onCreate builds the worker and
 * then calls the subclass's onInit. The worker forwards the task's pre-execute, background and
 * post-execute phases to the host through a weak reference. A host that has been collected or
 * marked cancelled gets no onPreExecute or onPostExecute call, and doInBackground yields null once
 * the host is collected.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class AsyncTaskActivity<Params, Progress, Result> extends PendingSession {
    public TaskWorker<Params, Progress, Result> worker;
    /** Set in onDestroy; results that come after it are dropped. */
    public boolean cancelled;

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Stops the running task; its onPostExecute is then not called. */
    public final void cancel() {
        worker.worker.taskBridge.cancel(true);
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... paramsArr);

    public abstract void onInit();

    public void onPostExecute(Result result) {
    }

    public static final class TaskWorker<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
        /**
         * Held weakly so that a pending task does not keep a destroyed host reachable.
         */
        public final WeakReference<AsyncTaskActivity<Params, Progress, Result>> ref;

        @Override
        public final void onCancelled() {
            AsyncTaskActivity<Params, Progress, Result> activity = this.ref.get();
        }

        @Override
        public final void onPostExecute(Result result) {
            AsyncTaskActivity<Params, Progress, Result> activity = this.ref.get();
            if (activity != null && !activity.isCancelled()) {
                activity.onPostExecute(result);
            }
        }

        @Override
        public final void onProgressUpdate(Progress... pArr) {
            AsyncTaskActivity<Params, Progress, Result> activity = this.ref.get();
            if (activity != null) {
                activity.isCancelled();
            }
        }

        @Override
        public final void onPreExecute() {
            AsyncTaskActivity<Params, Progress, Result> activity = this.ref.get();
            if (activity != null && !activity.isCancelled()) {
                activity.onPreExecute();
            }
        }

        @Override
        public final Result doInBackground(Params... pArr) {
            // Only a collected host makes this return null; a host whose cancelled flag is set
            // still has its doInBackground run here.
            AsyncTaskActivity<Params, Progress, Result> activity = this.ref.get();
            if (activity != null) {
                return activity.doInBackground(pArr);
            }
            return null;
        }

        public TaskWorker(AsyncTaskActivity<Params, Progress, Result> activity) {
            this.ref = new WeakReference<>(activity);
            synchronized (AsyncTaskActivity.class) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance across configuration changes, so the worker and its task are not
        // rebuilt on a rotation.
        setRetainInstance(true);
        new Handler();
        // The worker is created before onInit, so a subclass can already start the task or call
        // cancel from there.
        this.worker = new TaskWorker<>(this);
        onInit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is raised before the task is cancelled, so TaskWorker.onPostExecute sees it
        // even if a result is already on its way.
        this.cancelled = true;
        this.worker.worker.taskBridge.cancel(true);
    }
}
