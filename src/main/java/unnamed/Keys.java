/*
 * Prebuilt Lottie key options, so a parser matches these five names by index in this order.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class Keys {
    public static final JsonReader.Options keys = JsonReader.Options.of("nm", "c", "o", "tr", "hd");
}
