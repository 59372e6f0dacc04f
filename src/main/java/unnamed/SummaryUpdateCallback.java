/*
 * Refreshes the notification summary when this API callback starts.
 */
package unnamed;

public final class SummaryUpdateCallback extends ApiCallbacks.ApiCallback {
    @Override
    public void start() {NotificationHelper.updateSummary();}
}
