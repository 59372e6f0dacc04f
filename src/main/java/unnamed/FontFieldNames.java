/*
 * Option set of the four JSON keys read for a font entry.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class FontFieldNames {
    public static final JsonReader.Options fontKeys = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");
}
