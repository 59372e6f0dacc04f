/*
 * Shares one JsonReader key table, so parsers can match these four names by index.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class ConditionKeys {
    public static final JsonReader.Options keyNames = JsonReader.Options.of("nm", "ind", "ks", "hd");
}
