package unnamed;

/**
 * Runs once Crashlytics has answered: from then on the app's crash callbacks are logged to it.
 */
public final class CrashlyticsInitTask extends ApiCallbacks.ApiCallback {
    @Override
    public final void start() {
        BaseApp app = BaseApp.AppAccess.getInstance();
        if (app != null) {
            app.addListener(new CrashReportHandler());
        }
    }
}
