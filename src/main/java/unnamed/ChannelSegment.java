/*
 * Splits a channel into fixed-size segments whose slots each keep an element and a state side by
 * side in one atomic array. Callers read and write elements by slot index and move a slot's state
 * with compare-and-set. When a slot is cleaned, its waiter is swapped for a final marker, the
 * element is dropped, and the segment is cleaned. Cancelling a sending slot also makes the owning
 * channel remove the slot by its index across the whole channel.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment<E> extends LinkedSegment<ChannelSegment<E>> {
    public final SegmentChannel<E> channel;
    /**
     * Interleaved layout: slot k keeps its element at 2k and its state or waiter at 2k+1, so the
     * length is twice the segment size.
     */
    public final AtomicReferenceArray states;

    public ChannelSegment(long id, @Nullable ChannelSegment<E> prev, SegmentChannel<E> channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        states = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    public final Object getElement(int index) {
        return states.get(2 * index);
    }

    public final void setElement(int index, @Nullable Object value) {
        states.set(2 * index, value);
    }

    /**
     * Keeps trying the compare-and-set while the state slot still reads as from, and returns false
     * only once another thread has stored a different value there.
     */
    public final boolean casState(int index, Object from, Object to) {
        final int i = 2 * index + 1;
        // retry while the slot still holds the expected value
        do {
            if (states.compareAndSet(i, from, to)) {
                return true;
            }
        } while (states.get(i) == from);
        return false;
    }

    public final void setWaiter(int index, Object value) {
        states.set(2 * index + 1, value);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    public final void cleanSegment(int index, boolean onCancellation) {
        if (onCancellation) {
            // Turns the slot index into an index across the whole channel; for example, with a
            // segment size of 32, segment id 3 and slot 5 give 3*32+5 = 101.
            final long absoluteIndex = id * ChannelConstants.SEGMENT_SIZE + index;
            channel.removeSegment(absoluteIndex);
        }
        cleanup();
    }

    @Override
    public final void onSlotCleaned(int index, SlotContext context) {
        // indices past the segment size address the receiving half
        var cleanReceive = index >= ChannelConstants.SEGMENT_SIZE;
        if (cleanReceive) {
            index -= ChannelConstants.SEGMENT_SIZE;
        }
        AtomicReferenceArray state = states;
        var i = 2 * index;
        state.get(i);
        for (; ; ) {
            Object w = state.get(i + 1);
            if (w instanceof IndexedCallback || w instanceof WaiterEvent) {
                // A waiter on the receiving half becomes DONE and one on the sending half becomes
                // INTERRUPTED; only the sending half passes true, so only it asks the channel to
                // remove the slot.
                if (casState(index, w, cleanReceive ? ChannelConstants.DONE : ChannelConstants.INTERRUPTED)) {
                    setElement(index, null);
                    cleanSegment(index, !cleanReceive);
                    return;
                }
                // The compare-and-set failed because the state changed, so the loop reads the new
                // state and decides again.
                continue;
            } else if (w == ChannelConstants.DONE) {
                setElement(index, null);
                return;
            } else if (w == ChannelConstants.INTERRUPTED) {
                setElement(index, null);
                return;
            } else if (w == ChannelConstants.RESUMED) {
                // RESUMED is treated as a transient state and is read again.
                continue;
            } else if (w == ChannelConstants.CLOSED) {
                return;
            } else if (w == ChannelConstants.CANCELLED || w == ChannelConstants.REFUSED || w == ChannelConstants.PENDING) {
                // These states end the loop and return without touching the element or the
                // segment; any state not listed reaches the exception below.
                break;
            }
            throw new IllegalStateException("unexpected state: " + w);
        }
    }
}
