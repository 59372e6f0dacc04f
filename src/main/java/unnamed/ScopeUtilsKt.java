package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ScopeUtilsKt {

    /**
     * Runs block with a continuation that wraps $completion and shares its context.
     */
    public static final <R> Object runCoroutineScope(
            TwoArgFunction<? super CoroutineScope, ? super Continuation3<? super R>, ?> block,
            Continuation3<? super R> $completion) {
        DelegatingObserver uCont = new DelegatingObserver($completion, $completion.getContext());
        return LazyKt.runUndispatched(uCont, true, uCont, block);
    }

    /**
     * Cancels the given scope.
     * If the scope did not have a job, an IllegalStateException is thrown.
     */
    public static void cancelScope(CoroutineScope value) {
        Job job = value.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + value).toString());
        }
        // Cancels with a null cause.
        job.cancel(null);
    }

    /**
     * Returns {@code true} if the given scope's job is still active
     * or {@code true} if the given scope does not have a job.
     */
    public static final boolean isScopeActive(CoroutineScope value) {
        Job job = value.getCoroutineContext().get(Job.Key);
        if (job != null) {
            return job.isActive();
        }
        return true;
    }

    /**
     * A context that has no job gets one from SolarUtils.createEmpty(); a context with a job is
     * used as given.
     */
    public static final ContextScope createScope(CoroutineContext context) {
        return new ContextScope(context.get(Callback.JobKey.KEY) == null ? context.plus(SolarUtils.createEmpty()) : context);
    }
}
