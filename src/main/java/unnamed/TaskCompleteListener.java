package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener<TResult> implements OnCompleteListener {
    public final ActionHandler2 taskOwner;

    public TaskCompleteListener(ActionHandler2 actionHandler2) {
        this.taskOwner = actionHandler2;
    }

    @Override
    public final void onComplete(Task task) {
        ActionHandler2 actionHandler2 = taskOwner;
        Callback callback = actionHandler2.jobs.get(Callback.JobKey.instance);

        // If the owner's job exists and is no longer active, resume with false whatever the task's
        // outcome. A missing job does not block resuming.
        if (callback != null && !callback.isActive()) {
            actionHandler2.resumeWith(Boolean.FALSE);
            return;
        }
        // Otherwise resume with TRUE only when task.鱎() holds.
        if (task.鱎()) {
            actionHandler2.resumeWith(Boolean.TRUE);
            return;
        }
        actionHandler2.resumeWith(Boolean.FALSE);
    }
}
