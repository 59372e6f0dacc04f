/*
 * Builds notifications that carry a channel id only when DeviceChecks.isTargetAtLeast26 reports
 * true, and otherwise passes null.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class ChannelNotificationBuilder extends NotificationCompat.Builder {
    public ChannelNotificationBuilder( Context ctx, String channelId ) {
        super( ctx, !DeviceChecks.isTargetAtLeast26( ctx ) ? null : channelId );
    }
}
