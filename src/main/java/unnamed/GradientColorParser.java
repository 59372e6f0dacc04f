/*
 * Parses one gradient value from a JSON number list into color-stop positions and ARGB colors. The
 * first colorCount groups of four numbers are color stops. Any numbers after them are opacity
 * stops stored as position and opacity pairs, and these are interpolated into each color's alpha.
 * colorCount persists across calls once it has been inferred.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class GradientColorParser implements Interpolator3 {
   /**
    * -1 means the count is not known yet; the first parse then infers it from the data and keeps
    * it for later calls.
    */
   public int colorCount;

   @Override
   public final Object interpolate(JsonReader r, float scale) throws IOException {
      ArrayList<Float> values = new ArrayList<>();
      boolean isArray;
      // Accepts either a JSON array or a bare run of numbers at the reader's current position.
      if (r.peek() == JsonReader.Token.BEGIN_ARRAY) {
         isArray = true;
      } else {
         isArray = false;
      }

      if (isArray) {
         r.beginArray();
      }

      while(r.hasNext()) {
         values.add((float)r.nextDouble());
      }

      if (isArray) {
         r.endArray();
      }

      if (this.colorCount == -1) {
         // Integer division drops any remainder: 10 values give 2 color stops, and the 2 extra
         // values are read as one opacity stop.
         this.colorCount = values.size() / 4;
      }

      int count = this.colorCount;
      float[] positions = new float[count];
      int[] colors = new int[count];
      int index = 0;
      int red = 0;
      int green = 0;
      int colorEnd;
      // Each color stop is stored as four values: position, red, green, blue.
      while (true) {
         colorEnd = this.colorCount * 4;
         if (index >= colorEnd) {
            break;
         }

         int stop = index / 4;
         double value = values.get(index);
         int channel = index % 4;
         if (channel != 0) {
            if (channel != 1) {
               if (channel != 2) {
                  if (channel == 3) {
                     // Channels are fractions scaled to 0 to 255 and truncated, so 0.5 becomes
                     // 127. Red and green carry over from the two preceding values in the same
                     // group.
                     colors[stop] = Color.argb(255, red, green, (int)(value * 255.0D));
                  }
               } else {
                  green = (int)(value * 255.0D);
               }
            } else {
               red = (int)(value * 255.0D);
            }
         } else if (stop > 0) {
            float previous = positions[stop - 1];
            float position = (float)value;
            // Positions must strictly increase. A position that is not greater than the
            // already-adjusted previous one is set to its own value plus 0.01, so positions 0.5
            // and 0.5 become 0.5 and 0.51.
            if (previous >= position) {
               positions[stop] = position + 0.01F;
            } else {
               positions[stop] = (float)value;
            }
         } else {
            positions[stop] = (float)value;
         }

         ++index;
      }

      ArrayPair gradient = new ArrayPair(positions, colors);
      // Any remaining values are opacity stops stored as position/opacity pairs.
      if (values.size() > colorEnd) {
         int opacityCount = (values.size() - colorEnd) / 2;
         double[] opacityPositions = new double[opacityCount];
         double[] opacities = new double[opacityCount];
         int opacityIndex = 0;

         // The parity test uses the absolute index. colorEnd is a multiple of 4, so even indexes
         // hold opacity positions and odd indexes hold opacities.
         for(; colorEnd < values.size(); ++colorEnd) {
            if (colorEnd % 2 == 0) {
               opacityPositions[opacityIndex] = values.get(colorEnd);
            } else {
               opacities[opacityIndex] = values.get(colorEnd);
               ++opacityIndex;
            }
         }

         for (int stop = 0; stop < count; ++stop) {
            int color = colors[stop];
            double position = gradient.values[stop];
            int next = 1;
            int alpha;

            // Finds the first opacity segment whose end position is at or beyond the color's
            // position and interpolates linearly within it; past the last stop, the last opacity
            // is used. For example, with opacity stops (0, 1) and (1, 0), a color at 0.25 gets
            // opacity 0.75, which gives alpha 191. With a single opacity stop the loop ends at
            // once and uses that stop.
            while(true) {
               if (next >= opacityCount) {
                  alpha = (int)(opacities[opacityCount - 1] * 255.0D);
                  break;
               }

               int previous = next - 1;
               double startPosition = opacityPositions[previous];
               double endPosition = opacityPositions[next];
               if (!(endPosition >= position)) {
                  ++next;
                  continue;
               }

               PointF zeroPoint = GeometryUtils.SHARED_POINT;
               // Clamping to 0..1 gives a color that lies before the segment's start position the
               // segment's starting opacity.
               double fraction = Math.max(0.0D, Math.min(1.0D, (position - startPosition) / (endPosition - startPosition)));
               double startOpacity = opacities[previous];
               alpha = (int)(((opacities[next] - startOpacity) * fraction + startOpacity) * 255.0D);
               break;
            }

            colors[stop] = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
         }
      }

      return gradient;
   }
}
