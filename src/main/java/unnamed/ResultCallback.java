/*
 * Callback pair reporting a result or a failure, each returning a boolean.
 */
package unnamed;

public interface ResultCallback<TResult> {

    boolean onSuccess(TResult result);

    boolean onFailure(Throwable e);
}
