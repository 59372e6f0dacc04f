/*
 * Parses a color from JSON, given either as a bare run of numbers or as an array, and returns it
 * packed as a boxed ARGB int.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.Color;

public final class ColorJsonReader implements Interpolator3 {

   public static final ColorJsonReader INSTANCE = new ColorJsonReader();

   @Override
   public final Object interpolate(JsonReader reader, float scale) throws IOException  {
      boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
      if(isArray) {
         reader.beginArray();
      }

      // Red, green and blue are required; alpha is read only when a fourth number follows,
      // otherwise it is 1.0.
      double r = reader.nextDouble();
      double g = reader.nextDouble();
      double b = reader.nextDouble();
      double a = reader.peek() == JsonReader.Token.NUMBER ? reader.nextDouble() : (double)1.0F;
      if(isArray) {
         reader.endArray();
      }

      // When all three channels are at most 1 they are taken as 0..1 fractions and scaled, and so
      // is alpha if it is also at most 1. For example, [1, 0.5, 0] gives argb(255, 255, 127, 0),
      // because 127.5 truncates to 127.
      if(r <= (double)1.0F && g <= (double)1.0F && b <= (double)1.0F) {
         r *= (double)255.0F;
         g *= (double)255.0F;
         b *= (double)255.0F;
         if(a <= (double)1.0F) {
            a *= (double)255.0F;
         }
      }

      return Color.argb((int)a, (int)r, (int)g, (int)b);
   }
}
