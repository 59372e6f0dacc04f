package unnamed;

import org.jetbrains.annotations.NotNull;

/** {@link ChildJob} whose {@link #childCancelled} always returns
 *  {@code false}. */
public final class NoOpExceptionHandler extends ChildJob {
    @Override
    public final boolean childCancelled(@NotNull Throwable t) {
        // Returning false tells the parent this handler does not take over the child's
        // cancellation.
        return false;
    }

    /** Builds the handler on top of {@code childJob}. */
    public NoOpExceptionHandler(@NotNull Callback childJob) {
        // childJob is passed straight to the ChildJob constructor.
        super(childJob);
    }
}
