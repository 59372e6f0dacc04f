/*
 * Sends a Play Billing log message through a datatransport Transport, unless the disabled flag is
 * set.
 */
package unnamed;

import android.util.Log;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzji;

public final class BillingEventLogger
{

    public boolean disabled;
    public Transport transport;

    public final void logEvent(zzji event)
    {
        // When disabled, the event is dropped. The isLoggable result is discarded.
        if(disabled)
        {
            int j = zzc.zza;
            Log.isLoggable("BillingLogger", 5);
            return;
        }
        try
        {
            transport.send(Event.ofData(event));
            return;
        }
        catch (Throwable throwable)
        {
            int i = zzc.zza;
            Log.isLoggable("BillingLogger", 5);
        }
    }

}
