package unnamed;

import java.util.ArrayList;

/**
 * Represents a task to be executed when a result is available.
 *
 * <p>This runnable ensures that the associated result is properly dispatched to all registered
 * observers, either as a successful value or an error.
 *
 * @param <ValueOrError> The type of the value returned.
 */
public final class PendingCallbackRunner<ValueOrError> implements Runnable {
  public final PendingCallbackHolder<ValueOrError> runnable;

  public PendingCallbackRunner(PendingCallbackHolder<ValueOrError> runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void run() {
    // Without a result yet there is nothing to dispatch, so the run is a no-op.
    if (runnable.result == null) {
      return;
    }

    ValueOrError result = runnable.result.value;
    // A non-null value is treated as success; a null value sends the stored error instead.
    if (result != null) {
      PendingCallbackHolder<ValueOrError> runnable = this.runnable;
      // Listeners are read under the holder's lock, and the copy lets a callback add or remove
      // listeners without breaking the loop.
      synchronized (runnable) {
        for (ResultCallback2<ValueOrError> observer : new ArrayList<>(runnable.listeners)) {  // prevent from listeners modified in callbacks
          observer.onResult(result);
        }
      }
    } else {
      PendingCallbackHolder.notifyError(runnable, runnable.result.error);
    }
  }
}
