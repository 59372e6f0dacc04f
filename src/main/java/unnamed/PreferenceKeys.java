package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

/**
 * Preselected JSON name options: efKey matches ef, and tyKey matches ty and v by index.
 */
public final class PreferenceKeys {
   public static final JsonReader.Options efKey = JsonReader.Options.of("ef");
   public static final JsonReader.Options tyKey = JsonReader.Options.of("ty", "v");
}
