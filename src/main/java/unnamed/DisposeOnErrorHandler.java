package unnamed;

// runs the given action when a failure is reported.
public final class DisposeOnErrorHandler extends ChildJobBase {
    public final Action job2;

    public DisposeOnErrorHandler(Action job) {
        this.job2 = job;
    }

    @Override
    public final boolean isHandled() {
        // Always reports the failure as not handled here.
        return false;
    }

    @Override
    public final void onFailure(Throwable error) {
        // The action runs on every reported failure, whatever the error.
        this.job2.perform();
    }
}
