/*
 * Connects a Play services Task to a coroutine continuation. On completion the continuation
 * resumes with a failure that wraps the task's exception, is cancelled if the task was cancelled,
 * or resumes with the task's result.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;

public final class TaskCompletionListener<TResult> implements OnCompleteListener {

    public final CancellableContinuation handler;

    public TaskCompletionListener(CancellableContinuation actionHandler2) {
        this.handler = actionHandler2;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        Exception exception = task.getException();
        // The exception is checked first, so a failed task never reaches getResult, which would
        // throw.
        if (exception != null) {
            this.handler.resumeWith(ResultKt.createFailure(exception));
        } else if (task.isCanceled()) {
            this.handler.cancel(null);
        } else {
            this.handler.resumeWith(task.getResult());
        }
    }
}
