/*
 * Turns the "k" entry of a JSON animated-property object into a keyframe list, then links
 * neighbouring keyframes so each ends where the next begins. A string in place of the object
 * counts as an expression and gives an empty list plus a warning.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import java.util.ArrayList;

public final class FlowFactory {
   public static final JsonReader.Options keyName = JsonReader.Options.of("k");

   /**
    * For each adjacent pair, copies the next start frame into the current end frame and fills a
    * missing end value from the next start value, rebuilding shape paths. Starts 0, 10 and 20 give
    * the first two end frames 10 and 20. Afterwards the last keyframe is removed if it lacks a
    * start or end value, unless it is the only one.
    */
   public static void trimTrailing(ArrayList list) {
      int size = list.size();
      int index = 0;

      while(true) {
         int lastIndex = size - 1;
         if (index >= lastIndex) {
            Keyframe last = (Keyframe)list.get(lastIndex);
            if (last.startValue == null || last.endValue == null) {
               if (list.size() > 1) {
                  list.remove(last);
               }
            }

            return;
         }

         Keyframe current = (Keyframe)list.get(index);
         ++index;
         Keyframe next = (Keyframe)list.get(index);
         current.endFrame = next.startFrame;
         if (current.endValue == null) {
            Object nextStart = next.startValue;
            if (nextStart != null) {
               current.endValue = nextStart;
               if (current instanceof ShapeKeyframe) {
                  ((ShapeKeyframe)current).buildPath();
               }
            }
         }
      }
   }

   public static ArrayList parseSegments(JsonReader reader, FlowOptions options, float scale, Interpolator3 valueParser, boolean multiDimensional) throws IOException {
      ArrayList list = new ArrayList();
      if (reader.peek() == JsonReader.Token.STRING) {
         options.addWarning("Lottie doesn't support expressions.");
         return list;
      } else {
         reader.beginObject();

         while(reader.hasNext()) {
            // Keys other than "k" are skipped.
            if (reader.selectName(keyName) != 0) {
               reader.skipValue();
            } else if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
               reader.beginArray();
               // A number as the first array element means the whole array is one value, parsed as
               // a single keyframe; otherwise each element is parsed on its own, the only case
               // passing true as the fifth argument.
               if (reader.peek() == JsonReader.Token.NUMBER) {
                  list.add(KeyframeParser.parseKeyframe(reader, options, scale, valueParser, false, multiDimensional));
               } else {
                  while(reader.hasNext()) {
                     list.add(KeyframeParser.parseKeyframe(reader, options, scale, valueParser, true, multiDimensional));
                  }
               }

               reader.endArray();
            } else {
               list.add(KeyframeParser.parseKeyframe(reader, options, scale, valueParser, false, multiDimensional));
            }
         }

         reader.endObject();
         trimTrailing(list);
         return list;
      }
   }
}
