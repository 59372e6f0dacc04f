package unnamed;

/**
 * The hooks of an AsyncTask run: BaseAsyncTask and AsyncJob forward the platform task's callbacks
 * here. All but doInBackground default to doing nothing.
 */
public abstract class AsyncTaskCallbacks<Params, Progress, Result> {

    public AsyncTaskCallbacks(int kind) {
    }

    public void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    public abstract Object doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(Progress... values) {
    }
}
