package unnamed;

import kotlinx.coroutines.channels.BufferedChannel;

public final class ChannelFactory {
    // bit 1 of mask selects the default capacity, bit 2 the default overflow strategy
    public static BufferedChannel createChannel(int capacity, Options onBufferOverflow, int mask) {
        int y = mask & 1;
        if (y != 0) {
            capacity = 0;
        }
        boolean x = (mask & 2) != 0;
        Options strategy = Options.SUSPEND;
        if (x) {
            onBufferOverflow = strategy;
        }
        BufferedChannel channel;
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        if (onBufferOverflow == strategy) {
                            channel = new BufferedChannel(capacity);
                        } else {
                            channel = new ArrayChannel(capacity, onBufferOverflow);
                        }
                    } else {
                        channel = new BufferedChannel(Integer.MAX_VALUE);
                    }
                } else {
                    if (onBufferOverflow == strategy) {
                        channel = new BufferedChannel<>(0);
                    } else {
                        // A rendezvous that drops on overflow needs one slot to hold the value it
                        // keeps.
                        channel = new ArrayChannel(1, onBufferOverflow);
                    }
                }
            } else {
                // Conflated already drops the oldest value, so another overflow strategy is
                // rejected.
                if (onBufferOverflow != strategy) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
                }
                Options dropOldest = Options.DROP_OLDEST;
                channel = new ArrayChannel(1, dropOldest);
            }
        } else if (onBufferOverflow == strategy) {
            channel = new BufferedChannel(ChannelConfig.Companion.defaultCapacity);
        } else {
            // A non-suspending default channel uses a single slot rather than the default
            // capacity.
            channel = new ArrayChannel(1, onBufferOverflow);
        }
        return channel;
    }
}
