/*
 * Parses an animated position from a JSON object. Key "k" gives one combined point value, while
 * "x" and "y" give separate float keyframe lists. If "k" was read it is returned; otherwise an x/y
 * pair is built, holding null for any side that was absent.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

public final class ShapeParser {
  public static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

  public static KeyframeSource parsePosition(
          JsonReader reader, FlowOptions options) throws IOException {
    ReviewListHolder anim = null;
    FloatKeyframeList xAnim = null;
    FloatKeyframeList yAnim = null;

    boolean hasExpressions = false;

    reader.beginObject();
    while (reader.peek() != JsonReader.Token.END_OBJECT) {
      // Cases follow the order of NAMES: 0 is "k", 1 is "x" and 2 is "y". Any other key is skipped
      // together with its value.
      switch (reader.selectName(NAMES)) {
        case 0:
          anim = parseAnimatableValue(reader, options);
          break;
        case 1:
          // A string here is an expression, so it is skipped. The warning below is added only
          // once, even when both x and y hold expressions.
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            xAnim = GeoUtils.measuredSpec(reader, options,
                    true);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpressions = true;
          } else {
            yAnim = GeoUtils.measuredSpec(reader, options,
                    true);
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    if (hasExpressions) {
      options.addWarning("Lottie doesn't support expressions.");
    }

    if (anim != null) {
      return anim;
    }
    return new SplitPathValue(xAnim, yAnim);
  }

  public static ReviewListHolder parseAnimatableValue(
          JsonReader reader, FlowOptions options) throws IOException {
    ArrayList keyframes = new ArrayList<>();

    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        // Each array entry is parsed as a keyframe. The flag tells parseKeyframe whether the entry
        // is an object rather than a bare value.
        keyframes.add(new ShapeKeyframe(options,
                KeyframeParser.parseKeyframe(reader, options, PathUtils.getDensity(), PointFParser.INSTANCE,
                        reader.peek() == JsonReader.Token.BEGIN_OBJECT, false)));
      }
      reader.endArray();
      FlowFactory.trimTrailing(keyframes);
    } else {
      // A value that is not an array is a single static point, wrapped as one keyframe.
      keyframes.add(new Keyframe(SizeCalculator.parsePoint(reader,
              PathUtils.getDensity())));
    }

    return new ReviewListHolder(keyframes);
  }
}
