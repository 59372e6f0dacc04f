/*
 * Parses a two-number point from JSON, either as an array [x, y] or as two bare numbers, and
 * scales it to a Scale. Extra array entries are skipped, and each coordinate is divided by 100 and
 * multiplied by factor, so [50, 20] with factor 2 gives (1.0, 0.4).
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import androidx.annotation.NonNull;

public final class PointJsonAdapter implements Interpolator3 {
    final public static PointJsonAdapter INSTANCE = new PointJsonAdapter();
    @NonNull
    @Override
    public Object interpolate( @NonNull JsonReader reader, float factor ) throws IOException {
        final boolean arrayNotation = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if ( arrayNotation ) reader.beginArray();
        float x = (float)reader.nextDouble();
        float y = (float)reader.nextDouble();
        while ( reader.hasNext() ) reader.skipValue();
        if ( arrayNotation ) reader.endArray();
        x = x / 100.0f * factor;
        y = y / 100.0f * factor;
        return new Scale( x, y );
    }
}
