/*
 * Pre-encodes three JSON key names so a Lottie JsonReader matches them by index 0, 1 or 2.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class FeaturePermissions {
    public static final JsonReader.Options PERMISSIONS = JsonReader.Options.of(
            "nm", "hd", "it");
}
