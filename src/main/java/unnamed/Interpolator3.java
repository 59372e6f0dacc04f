package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * @param <V> The type of output that this interpolator produces.
 */
public interface Interpolator3<V> {

    /**
     * Maps an input fraction for the given entity to an output value.
     */
    V interpolate(JsonReader entity, float input) throws IOException;
}
