/*
 * Critical section that writes dropped-event counts into the uploader's client health metrics
 * store. Each map entry pairs a String key with an Integer count, and each is recorded with the
 * INVALID_PAYLOD drop reason. The method returns null.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ClientHealthWriter implements SynchronizationGuard.CriticalSection {
   public final Uploader uploader;

   public final HashMap eventCounts;

   public ClientHealthWriter(Uploader uploader, HashMap eventCounts) {
      this.uploader = uploader;
      this.eventCounts = eventCounts;
   }

   @Override
   public final Object 曫() {
      // The map is raw, so a non-String key or a non-Integer value throws ClassCastException at
      // the casts; an empty map records nothing.
      for (Map.Entry entry : (Set<Map.Entry>) eventCounts.entrySet()) {
         ClientHealthMetricsStore clientHealthMetricsStore = uploader.麜;
         clientHealthMetricsStore.羻(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
      }
      return null;
   }
}
