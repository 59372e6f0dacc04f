package unnamed;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

/**
 * Defers loading the held stream until call() runs.
 */
public final class StreamLoaderCallable implements Callable {

    public final ByteArrayInputStream stream;

    public StreamLoaderCallable(ByteArrayInputStream stream) {
        this.stream = stream;
    }

    @Override
    public Object call() {

        return ResourceLoader.load(this.stream, null);
    }
}
