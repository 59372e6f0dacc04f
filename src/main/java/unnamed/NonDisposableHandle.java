/*
 * Shared stateless handle: perform does nothing, handleError declines every throwable by returning
 * false, and there's no parent.
 */
package unnamed;

public final class NonDisposableHandle implements Action, ErrorHandler2 {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // unnamed.ErrorHandler2
    public final boolean handleError(Throwable th) {
        return false;
    }

    @Override // unnamed.ErrorHandler2
    public final Callback getParent() {
        return null;
    }

    @Override // unnamed.Action
    public final void perform() {
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
