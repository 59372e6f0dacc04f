/*
 * Routes AsyncTask callbacks back to this task. execute starts the inner delegate's taskBridge on
 * the serial executor, so tasks run one at a time in submission order. The delegate forwards the
 * pre-execute, post-execute, cancel and progress callbacks to the matching methods of the
 * enclosing task.
 */
package unnamed;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTaskCallbacks<Params, Progress, Result> {
    public final AsyncTaskDelegate worker = new AsyncTaskDelegate();

    public BaseAsyncTask() {
        // Passes 0 to the AsyncTaskCallbacks constructor.
        super(0);
    }

    @SafeVarargs
    public final void execute(Params... params) {
        // SERIAL_EXECUTOR queues this task behind any others started the same way, so they never
        // run in parallel.
        worker.taskBridge.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
    }

    /**
     * Inner class, so each delegate is tied to the BaseAsyncTask that created it.
     */
    public final class AsyncTaskDelegate extends AsyncJob<Params, Progress, Result> {
        public final BaseAsyncTask<Params, Progress, Result> owner = BaseAsyncTask.this;

        @Override
        public final void onPreExecute() {
            BaseAsyncTask.this.onPreExecute();
        }

        @Override
        public final Result doInBackground(Params... params) {
            // Always fails with a NullPointerException
            throw null;
        }

        @Override
        public final void onPostExecute(Result result) {
            BaseAsyncTask.this.onPostExecute(result);
        }

        @Override
        public final void onCancelled() {
            BaseAsyncTask.this.onCancelled();
        }

        @Override
        public final void onProgressUpdate(Progress... values) {
            BaseAsyncTask.this.onProgressUpdate(values);
        }
    }
}
