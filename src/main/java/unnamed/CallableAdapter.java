/*
 * Adapts a worker callback wrapper to Callable: call runs the wrapped task's execute and always
 * returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableAdapter implements Callable {
  public final WorkerHost.Callbacks.WorkerCallbackWrapper task;

  public CallableAdapter(WorkerHost.Callbacks.WorkerCallbackWrapper task) {
    this.task = task;
  }

  @Override public final Object call() {
    task.execute();
    return null;
  }
}
