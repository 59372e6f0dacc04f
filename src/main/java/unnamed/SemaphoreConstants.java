/*
 * Tuning values and state markers for a segment-based semaphore: spin-cycle count and segment size
 * come from the named kotlinx.coroutines system properties through SystemUtil.getIntProperty, and
 * the four symbols tag a cell's state.
 */
package unnamed;

public final class SemaphoreConstants {
   public static final int maxSpinCycles = SystemUtil.getIntProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
   /**
    * Symbols are compared by identity, so each marker must be this single shared instance.
    */
   public static final kotlinx.coroutines.internal.Symbol permitMarker = new kotlinx.coroutines.internal.Symbol("PERMIT");
   public static final kotlinx.coroutines.internal.Symbol takenMarker = new kotlinx.coroutines.internal.Symbol("TAKEN");
   public static final kotlinx.coroutines.internal.Symbol brokenMarker = new kotlinx.coroutines.internal.Symbol("BROKEN");
   public static final kotlinx.coroutines.internal.Symbol cancelledMarker = new kotlinx.coroutines.internal.Symbol("CANCELLED");
   public static final int segmentSize = SystemUtil.getIntProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
