package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * Prebuilt JsonReader key tables; a matched name is reported by its index, so order matters.
 */
public final class SvgKeys {

    public static final JsonReader.Options attributeKeys = JsonReader.Options.of("ch", "size", "w", "style", "fFamily", "data");

    public static final JsonReader.Options shapesKey = JsonReader.Options.of("shapes");

}
