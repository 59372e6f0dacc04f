package unnamed;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.internal.SystemPropsKt;

/**
 * Channel that both sends and receives elements.
 *
 * @param <E> the type of elements that can be sent and received by this channel.
 */
public interface Channel<E> extends SendChannel<E>, ChannelReceiver<E> {

    /**
     * Shared holder for the channel defaults.
     */
    Defaults DEFAULTS = Defaults.INSTANCE;

    static final class Defaults {
        public static final Defaults INSTANCE = new Defaults();

        // buffer size from a system property, 64 unless set
        public static final int DEFAULT_BUFFER = (int) SystemPropsKt.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64L, 1L, 2147483646L);
    }

}
