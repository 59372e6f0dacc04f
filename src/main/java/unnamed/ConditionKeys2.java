package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class ConditionKeys2 {
   /**
    * The short JSON keys used for this condition kind.
    */
   public static final JsonReader.Options fieldKeys = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");
}
