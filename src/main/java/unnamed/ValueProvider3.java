package unnamed;

public final class ValueProvider3 implements Producer {
    public final int which;

    public ValueProvider3(int which) {
        this.which = which;
    }

    @Override
    public final Object invoke() {
        // Case 0 gives the Crashlytics worker value; any other index gives the app instance.
        switch (which) {
            case 0:
                // Never created: Crashlytics (not served here) owns the worker value it returned.
                throw new UnsupportedOperationException("CrashlyticsWorkers");
            default:
                return BaseApp.AppAccess.getInstance();
        }
    }
}
