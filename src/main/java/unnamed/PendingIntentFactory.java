/*
 * Wraps an Intent in an immutable activity PendingIntent with request code 0, so matching intents
 * share one PendingIntent and have their extras replaced.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class PendingIntentFactory {
  public static final PendingIntent createActivityPendingIntent(Context context, Intent intent) {
    return PendingIntent.getActivity(context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }
}
