/*
 * Adapts the callback methods of AsyncJob to the platform AsyncTask through the inner TaskBridge.
 * Each TaskBridge callback forwards to the enclosing job's method of the same name. The background
 * work goes to the owner of the job's BaseAsyncTask.AsyncTaskDelegate.
 */
package unnamed;

import android.os.AsyncTask;

public abstract class AsyncJob<Params, Progress, Result> extends AsyncTaskCallbacks<Params, Progress, Result> {
    /**
     * This bridge is the AsyncTask that is actually executed, with one bridge per job.
     */
    public final AsyncJob<Params, Progress, Result>.TaskBridge taskBridge = new TaskBridge();

    static {
        // instance is created only for its side effects
        new Registry();
    }

    public AsyncJob() {
        super(0);
    }

    public final class TaskBridge extends AsyncTask<Params, Progress, Result> {
        @Override // android.os.AsyncTask
        public final Result doInBackground(Params... paramsArr) {
            // The work comes from the owner reached through the delegate view of this job, not
            // from a method that AsyncJob declares.
            return (Result) ((BaseAsyncTask.AsyncTaskDelegate) AsyncJob.this).owner.doInBackground(paramsArr);
        }

        @Override // android.os.AsyncTask
        public final void onCancelled() {
            AsyncJob.this.onCancelled();
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Result result) {
            AsyncJob.this.onPostExecute(result);
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            AsyncJob.this.onPreExecute();
        }

        @Override // android.os.AsyncTask
        public final void onProgressUpdate(Progress... progressArr) {
            AsyncJob.this.onProgressUpdate(progressArr);
        }
    }
}
