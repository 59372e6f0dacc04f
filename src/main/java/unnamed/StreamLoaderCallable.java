/*
 * Callable that parses a Lottie composition synchronously from the held byte stream with no cache
 * key. It is suited to running on a background executor.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;
import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

public final class StreamLoaderCallable implements Callable {

    public final ByteArrayInputStream stream;

    public StreamLoaderCallable(ByteArrayInputStream stream) {
        this.stream = stream;
    }

    @Override
    public Object call() {

        return LottieCompositionFactory.fromJsonInputStreamSync(this.stream, null);
    }
}
