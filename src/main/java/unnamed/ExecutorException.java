package unnamed;

/**
 * Wraps an exception that was thrown by an Executor.
 */
public final class ExecutorException extends RuntimeException {
  /**
   * Runtime exception that wraps the cause thrown by an executor, keeping it as the cause.
   */
  public ExecutorException(Exception cause) {
    super("An exception was thrown by an Executor", cause);
  }
}
