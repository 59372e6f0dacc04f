/*
 * Logs a failed update-availability lookup as an error through Logger2, using the app instance.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureListener implements OnFailureListener {
  @Override public final void onFailure(Exception e) {
    Logger2.logError(BaseApp.AppAccess.getInstance(), "get update availability failure", e, false);
  }
}
