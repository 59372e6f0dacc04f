package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;

/** Supervisor job (kotlinx JobImpl) whose {@link #childCancelled} always returns
 *  {@code false}. */
public final class NoOpExceptionHandler extends JobImpl {
    @Override
    public final boolean childCancelled(@NotNull Throwable t) {
        // Returning false tells the parent this handler does not take over the child's
        // cancellation.
        return false;
    }

    /** Builds the handler on top of {@code childJob}. */
    public NoOpExceptionHandler(Job childJob) {
        // childJob (the parent, may be null) is passed straight to the JobImpl constructor.
        super(childJob);
    }
}
