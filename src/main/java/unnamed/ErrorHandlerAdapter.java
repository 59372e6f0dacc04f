package unnamed;

/**
 * Completion handler that passes the failure cause on to a callback.
 */
public final class ErrorHandlerAdapter extends ChildJobBase {

    public final Invokable<Throwable, NoValue> handler;

    public ErrorHandlerAdapter(Invokable<? super Throwable, NoValue> handler) {
        // Unchecked cast; it is sound as long as invoke is only ever called with a Throwable.
        this.handler = (Invokable<Throwable, NoValue>) handler;
    }

    @Override
    public void onFailure(Throwable cause) {
        this.handler.invoke(cause);
    }

    /**
     * Always false, so this adapter never reports the failure as handled.
     */
    @Override
    public boolean isHandled() { return false; }
}
