/*
 * A Runnable that completes the handler's target, cast to Task2, with a null result.
 */
package unnamed;

public final class ResultCallbackRunner implements Runnable {
  public final FragmentResultHandler handler;

  public ResultCallbackRunner(FragmentResultHandler handler) {
    this.handler = handler;
  }

  @Override public final void run() {
    ((Task2) handler.target).trySetResult(null);
  }
}
