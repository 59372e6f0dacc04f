package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class ConfigKeys {
    /**
     * Keys recognised when reading a config object with JsonReader.
     */
    public static final JsonReader.Options KEYS = JsonReader.Options.of("nm", "p", "s", "hd", "d");
}
