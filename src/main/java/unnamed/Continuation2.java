package unnamed;

/**
 * For chaining together asynchronous operations.
 *
 * @param <TTaskResult>         Result type of previous Task.
 * @param <TContinuationResult> Result type of the Continuation.
 */
public interface Continuation2<TTaskResult, TContinuationResult> {
    /**
     * Continues from the previous task.
     *
     * @param task The previous task.
     * @return The continuation result.
     */
    TContinuationResult then(Task2<TTaskResult> task);
}
