/*
 * Holds two prebuilt JsonReader option sets for matching the listed key names while parsing.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class JsonKeys {
    public static final JsonReader.Options primaryKey = JsonReader.Options.of("a");

    public static final JsonReader.Options typeKeys = JsonReader.Options.of("fc", "sc", "sw", "t");
}
