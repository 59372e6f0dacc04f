/*
 * Success listener for an app-update info query. It stores the info on the callback and logs the
 * value read from it. When that value is 2, it works out which update types are allowed and
 * requests them.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class UpdateInfoListener implements OnSuccessListener {
    public final UpdateFlow.Callback host;

    public UpdateInfoListener(UpdateFlow.Callback callback) {
        this.host = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        UpdateFlow.Callback callback = this.host;
        callback.updateInfo = appUpdateInfo;
        BaseApp app = BaseApp.instance;
        BaseApp baseApp = BaseApp.AppAccess.getInstance();
        // A null info counts as 0. The value is logged by name unless it is 1: 2 is
        // "update_available", 3 is "developer_triggered_update_in_progress" and anything else is
        // "unknown(n)".
        int updateAvailability = appUpdateInfo == null ? 0 : appUpdateInfo.蠲;
        if (updateAvailability != 1) {
            String availabilityName = updateAvailability != 1 ? updateAvailability != 2 ? updateAvailability != 3 ? StringFormatter.wrapValue(updateAvailability, "unknown(", ")") : "developer_triggered_update_in_progress" : "update_available" : "update_not_available";
            Logger2.logText(baseApp, "get update availability: " + availabilityName);
        }
        if (appUpdateInfo != null && updateAvailability == 2) {
            int allowedTypes = 0;
            // Each non-null lookup adds a bit: the first sets 2 and the second ORs in 1. Both give
            // 3, and neither gives 0, which skips the request.
            if (appUpdateInfo.蠲(AppUpdateOptions.屭(1)) != null) {
                allowedTypes = 2;
            }
            if (appUpdateInfo.蠲(AppUpdateOptions.屭(0)) != null) {
                allowedTypes |= 1;
            }
            Logger2.logText(baseApp, "allowed app update type: " + UpdateFlow.Callback.describeTypes(allowedTypes));
            if (allowedTypes != 0) {
                // The request receives the bit set and false.
                callback.requestCall.request(allowedTypes, false);
            }
        }
    }
}
