package unnamed;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlinx.coroutines.NotCompleted;

/**
 * A segment used as a node in a doubly-linked list.
 * It packs two counters into one int, the number of cleaned slots
 * and the number of pointers, to determine whether the segment
 * is removed (i.e. becomes garbage).
 */
public abstract class Segment<S extends Segment<S>> extends ListNode<S> implements NotCompleted {

    /**
     * [cleanedAndPointers]: lower 16 bits = cleaned slots; upper bits = pointers (total number of references to the segment)
     */
    public static final AtomicIntegerFieldUpdater POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(Segment.class, "cleanedAndPointers$volatile");
    private volatile int cleanedAndPointers$volatile;
    public final long index;

    /**
     * @param startingPointers The number of initial pointers
     */
    public Segment(long id, @Nullable S prev, int startingPointers) {
        super(prev);
        index = id;
        // Pointers live in the upper bits with zero cleaned slots, e.g. 2 pointers gives 131072.
        cleanedAndPointers$volatile = startingPointers << 16;
    }

    /**
     * Tries to increment the pointers counter. This operation
     * fails (returns false) when the current segment is removed
     * and a new segment should be found or created.
     */
    public final boolean tryIncPointers() {
        int cleanedAndPointers$volatile;
        // Adding 65536 adds one pointer. This fails once the segment is removed: all maxSlots are
        // cleaned, no pointers remain, and the segment is not the last one.
        do {
            cleanedAndPointers$volatile = this.cleanedAndPointers$volatile;
            if (cleanedAndPointers$volatile == maxSlots() && next() != null) {
                return false;
            }
        } while (!POINTERS_UPDATER.compareAndSet(this, cleanedAndPointers$volatile, cleanedAndPointers$volatile + 65536));
        return true;
    }

    /**
     * The number of slots; when all of them are cleaned and there
     * are no pointers left, the segment becomes garbage.
     */
    public abstract int maxSlots();

    @Override
    public final boolean isRemoved() {
        // The tail segment (next() == null) is never reported removed, even when fully cleaned.
        return cleanedAndPointers$volatile == maxSlots() && next() != null;
    }

    public final boolean decPointers() {
        // True means this call made the segment removed, e.g. with maxSlots 32 and one pointer,
        // 65568 becomes 32.
        int i = POINTERS_UPDATER.addAndGet(this, -65536);
        return i == maxSlots() && next() != null;
    }

    public final void incPointers() {
        // Adds one cleaned slot in the low bits and unlinks once all slots are cleaned with no
        // pointers left.
        int i = POINTERS_UPDATER.incrementAndGet(this);
        if (i == maxSlots()) {
            unlink();
        }
    }

    public abstract void onSlotCleaned(int i, @NotNull CoroutineContext coroutineContext);
}
