/*
 * Holds a prebuilt JsonReader key set that a parser uses to match shape property names.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class AnimationKeys {
    public static final JsonReader.Options keys = JsonReader.Options.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
