/*
 * Adapts a WorkerCallbackWrapper to Callable so it can be submitted as one; call runs it and
 * returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Callable {
  public final ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper task;

  public CallableAdapter(ActionExecutors.ActionExecutorsHolder.WorkerCallbackWrapper task) {
    this.task = task;
  }

  @Override public final Object call() {
    task.run();
    return null;
  }
}
