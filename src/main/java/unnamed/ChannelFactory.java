/*
 * Builds a kotlinx coroutines channel from a capacity and an overflow strategy, after the mask has
 * replaced either argument with its default (capacity 0, SUSPEND). Nested checks on the capacity
 * then pick a plain BufferedChannel when the strategy is SUSPEND and a ConflatedBufferedChannel
 * otherwise.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;

public final class ChannelFactory {
    // bit 1 of mask selects the default capacity, bit 2 the default overflow strategy
    public static BufferedChannel createChannel(int capacity, BufferOverflow onBufferOverflow, int mask) {
        // Defaults are applied before any branching, so a caller passing mask 3 gets capacity 0
        // with SUSPEND and reaches the BufferedChannel(0) case below.
        int y = mask & 1;
        if (y != 0) {
            capacity = 0;
        }
        boolean x = (mask & 2) != 0;
        BufferOverflow strategy = BufferOverflow.SUSPEND;
        if (x) {
            onBufferOverflow = strategy;
        }
        BufferedChannel channel;
        // Capacity -2 takes the library's default channel capacity when suspending; any other
        // strategy falls back to a one-slot conflated channel.
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        if (onBufferOverflow == strategy) {
                            channel = new BufferedChannel(capacity, null);
                        } else {
                            channel = new ConflatedBufferedChannel(capacity, onBufferOverflow, null);
                        }
                    } else {
                        channel = new BufferedChannel(Integer.MAX_VALUE, null);
                    }
                } else {
                    // Zero capacity with a non-suspending strategy is built with one slot rather
                    // than zero.
                    if (onBufferOverflow == strategy) {
                        channel = new BufferedChannel<>(0, null);
                    } else {
                        channel = new ConflatedBufferedChannel(1, onBufferOverflow, null);
                    }
                }
            } else {
                // Capacity -1 is CONFLATED and always uses DROP_OLDEST, so only the default
                // SUSPEND is accepted as input here.
                if (onBufferOverflow != strategy) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                BufferOverflow dropOldest = BufferOverflow.DROP_OLDEST;
                channel = new ConflatedBufferedChannel(1, dropOldest, null);
            }
        } else if (onBufferOverflow == strategy) {
            channel = new BufferedChannel(Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core(), null);
        } else {
            channel = new ConflatedBufferedChannel(1, onBufferOverflow, null);
        }
        return channel;
    }
}
