/*
 * Reads a transform description from JSON into an AnimatedRectangle. Each name in LAYER_NAMES
 * selects a parser for anchor point, position, scale, rotation, opacity, start and end opacity,
 * skew or skew angle, and any other name is skipped with its value. After reading, an anchor
 * point, position, scale, rotation or skew that is static and equal to its neutral value is
 * dropped to null.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class LayerParser {
    /**
     * selectName returns the index of the matched name in this list, which is the case number in
     * parse; an unmatched name falls to default.
     */
    public static final JsonReader.Options LAYER_NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    public static final JsonReader.Options VALUE_NAMES = JsonReader.Options.of("k");

    public static AnimatedRectangle parse(JsonReader jsonReader, FlowOptions lottieComposition) throws IOException {
        Float zero = 0.0f;
        // When the reader is not at an object start, the properties are read from the object that
        // is already open, and its end is left to the caller.
        boolean z = jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT;
        if (z) {
            jsonReader.beginObject();
        }
        FloatKeyframeList rotation = null;
        FloatKeyframeList skewAngle = null;
        ReviewListHolder anchorPoint = null;
        KeyframeSource position = null;
        ListPagingSource scale = null;
        FloatKeyframeList skew = null;
        IntegerKeyframeList opacity = null;
        FloatKeyframeList startOpacity = null;
        FloatKeyframeList endOpacity = null;
        while (jsonReader.hasNext()) {
            switch (jsonReader.selectName(LAYER_NAMES)) {
                case 0:
                    // The anchor point is wrapped in an object whose "k" entry holds the value,
                    // and its other entries are skipped.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        if (jsonReader.selectName(VALUE_NAMES) != 0) {
                            jsonReader.skipName();
                            jsonReader.skipValue();
                        } else {
                            anchorPoint = ShapeParser.parseAnimatableValue(jsonReader, lottieComposition);
                        }
                    }
                    jsonReader.endObject();
                    break;
                case 1:
                    position = ShapeParser.parsePosition(jsonReader, lottieComposition);
                    break;
                case 2:
                    scale = new ListPagingSource(FlowFactory.parseSegments(jsonReader, lottieComposition, 1.0f, PointJsonAdapter.INSTANCE, false));
                    break;
                case 3:
                    lottieComposition.addWarning("Lottie doesn't support 3D layers.");
                    // falls through: "rz" is read like "r"
                case 4:
                    rotation = GeoUtils.measuredSpec(jsonReader, lottieComposition, false);
                    // A keyframe from 0 to 0 over frames 0 to endFrame is put in when the list is
                    // empty or the first start value is null, so the rotation check after the loop
                    // finds a non-null first start value.
                    if (rotation.keyframes.isEmpty()) {
                        rotation.keyframes.add(new Keyframe(lottieComposition, zero, zero, null, 0.0f, Float.valueOf(lottieComposition.endFrame)));
                        break;
                    } else {
                        if (((Keyframe) rotation.keyframes.get(0)).startValue == null) {
                            rotation.keyframes.set(0, new Keyframe(lottieComposition, zero, zero, null, 0.0f, Float.valueOf(lottieComposition.endFrame)));
                            break;
                        }
                    }
                    break;
                case 5:
                    opacity = GeoUtils.fixedSpec(jsonReader, lottieComposition);
                    break;
                case 6:
                    startOpacity = GeoUtils.measuredSpec(jsonReader, lottieComposition, false);
                    break;
                case 7:
                    endOpacity = GeoUtils.measuredSpec(jsonReader, lottieComposition, false);
                    break;
                case 8:
                    skew = GeoUtils.measuredSpec(jsonReader, lottieComposition, false);
                    break;
                case 9:
                    skewAngle = GeoUtils.measuredSpec(jsonReader, lottieComposition, false);
                    break;
                default:
                    jsonReader.skipName();
                    jsonReader.skipValue();
                    break;
            }
        }
        // Closes the object only if this method opened it.
        if (z) {
            jsonReader.endObject();
        }
        // The anchor point is kept unless isStatic() is true and the first keyframe starts at
        // (0,0).
        ReviewListHolder anchorPointResult = anchorPoint != null
                && (!anchorPoint.isStatic() || !((PointF) ((Keyframe) ((ArrayList) anchorPoint.getKeyframes()).get(0)).startValue).equals(0.0f, 0.0f)) ? anchorPoint
                : null;
        // A split-dimension position is always kept. Any other position is dropped when absent, or
        // when isStatic() is true and it starts at (0,0).
        if (position == null
                || !(position instanceof SplitPathValue) && position.isStatic() && ((PointF) ((Keyframe) position.getKeyframes().get(0)).startValue).equals(0.0f, 0.0f)) {
            position = null;
        }
        // A static rotation of 0 becomes null, while a static rotation of 45 or any animated
        // rotation is kept.
        FloatKeyframeList rotationResult = rotation != null && (!rotation.isStatic() || rotation.keyframes.get(0).startValue.floatValue() != 0.0f) ? rotation : null;
        // Scale is dropped when isStatic() is true and the first value is (1,1).
        if (scale != null) {
            if (scale.isStatic()) {
                Scale scaleValue = scale.keyframes.get(0).startValue;
                if (scaleValue.scaleX == 1.0f && scaleValue.scaleY == 1.0f) {
                    scale = null;
                }
            }
        } else {
            scale = null;
        }
        // Skew and skew angle follow the rotation rule: a first start value of zero with
        // isStatic() true drops them. Opacity values are never filtered.
        FloatKeyframeList skewResult = skew != null && (!skew.isStatic() || skew.keyframes.get(0).startValue.floatValue() != 0.0f) ? skew : null;
        FloatKeyframeList skewAngleResult = skewAngle != null && (!skewAngle.isStatic() || skewAngle.keyframes.get(0).startValue.floatValue() != 0.0f) ? skewAngle : null;
        // Opacity, start opacity and end opacity pass through as read, or null when absent.
        return new AnimatedRectangle(anchorPointResult, position, scale, rotationResult, opacity, startOpacity, endOpacity, skewResult, skewAngleResult);
    }

}
