/*
 * One segment of a linked segment list, holding SemaphoreConstants.segmentSize slots in an atomic
 * array. When a slot is cleaned, it is overwritten with the cancelled marker and clearPrev is
 * called on the segment.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment<SemaphoreSegment> {

    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.segmentSize);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public final int maxSlots() {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public final void onSlotCleaned(int index, CoroutineContext context) {
        slots.set(index, SemaphoreConstants.cancelledMarker);
        clearPrev();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + index + ", hashCode=" + hashCode() + ']';
    }
}
