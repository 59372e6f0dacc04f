/*
 * Tuning values and markers for a kotlinx.coroutines semaphore: two integer settings read through
 * SystemUtil.getIntProperty using named coroutine properties, and four NamedToken markers, each
 * created once.
 */
package unnamed;

public final class SemaphoreConstants {
   public static final int maxSpinCycles = SystemUtil.getIntProperty("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
   public static final NamedToken permitMarker = new NamedToken("PERMIT");
   public static final NamedToken takenMarker = new NamedToken("TAKEN");
   public static final NamedToken brokenMarker = new NamedToken("BROKEN");
   public static final NamedToken cancelledMarker = new NamedToken("CANCELLED");
   public static final int segmentSize = SystemUtil.getIntProperty("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
