/*
 * One object serving two callback roles, with target cast to the type each role needs. As a Task
 * continuation it passes target, as a SuccessContinuation, and the task to a static
 * CrashlyticsWorker helper. As an activity result callback it treats target as a SetupActivity and
 * moves its navigator to the next step on success.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lorsaza.gphone.ap.setup.SetupActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public final class ResultCallback4 implements ActivityResultCallback, Continuation {
    /**
     * Using this object in a role that does not match target's type fails with ClassCastException.
     */
    public final Object target;

    public ResultCallback4(Object context) {
        this.target = context;
    }

    @Override
    public Object then(Task task) throws InterruptedException, ExecutionException, JSONException {
        return CrashlyticsWorker.驁((SuccessContinuation) target, task);
    }

    @Override
    public void onActivityResult(Object obj) {
        SetupActivity activity = (SetupActivity) target;
        ActivityResult result = (ActivityResult) obj;

        // Any other result code, including a cancelled result, leaves the setup step where it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.getNavigator().next();
        }
    }
}
