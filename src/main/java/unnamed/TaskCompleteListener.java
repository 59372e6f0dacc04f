/*
 * Bridges a completed Task to a waiting coroutine continuation by resuming it with a Boolean.
 * resumeWith always receives a value, never an exception, and the task's result value is ignored.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

public final class TaskCompleteListener<TResult> implements OnCompleteListener {
    public final CancellableContinuation taskOwner;

    public TaskCompleteListener(CancellableContinuation actionHandler2) {
        this.taskOwner = actionHandler2;
    }

    @Override
    public final void onComplete(Task task) {
        CancellableContinuation actionHandler2 = taskOwner;
        Job callback = actionHandler2.getContext().get(Job.Key);

        // An inactive Job in the continuation's context, such as a cancelled one, overrides the
        // task outcome and yields false.
        if (callback != null && !callback.isActive()) {
            actionHandler2.resumeWith(Boolean.FALSE);
            return;
        }
        // Otherwise resume with TRUE only when task.isSuccessful() holds.
        if (task.isSuccessful()) {
            actionHandler2.resumeWith(Boolean.TRUE);
            return;
        }
        actionHandler2.resumeWith(Boolean.FALSE);
    }
}
