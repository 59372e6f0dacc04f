package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one float from JSON and scales it by the factor; 2.0 with factor 3 gives 6.0.
 */
public final class ScaleEvaluator implements Interpolator3 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ScaleEvaluator INSTANCE = new ScaleEvaluator();

    @Override
    public final Object interpolate(JsonReader entity, float factor) throws IOException {
        return SizeCalculator.parseFloatValue(entity) * factor;
    }
}
