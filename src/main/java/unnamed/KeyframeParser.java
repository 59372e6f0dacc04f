/*
 * Turns JSON keyframe objects into Keyframe values and supplies an easing Interpolator for each.
 * parseKeyframe reads the keys in bezierKeys, hands values to the supplied Interpolator3 and
 * points to SizeCalculator, then picks a hold, a single bezier, a per-axis bezier or a linear
 * easing. createInterpolator builds bezier easings with PathInterpolator and shares them through
 * the static interpolatorCache. That cache is keyed by an int derived from the control points and
 * is guarded by a lock on the class. It holds weak references, so entries can vanish and be
 * rebuilt.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.collection.SparseArrayCompat;

import java.lang.ref.WeakReference;

/**
 * Parses animation keyframes from an JsonReader reader and caches bezier interpolators by
 * control-point key.
 */
public final class KeyframeParser {

    /**
     * One shared instance serves every hold keyframe and every keyframe that falls back to linear
     * easing.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Created lazily inside createInterpolator; values are weak references, so an interpolator
     * nobody else holds can be collected.
     */
    public static SparseArrayCompat<WeakReference<Interpolator>> interpolatorCache;
    /**
     * The position of each name is the index selectName returns: 0 t a float held in duration, 1 s
     * start value, 2 e end value, 3 o first control point, 4 i second control point, 5 h hold
     * flag, 6 to start point and 7 ti end point.
     */
    public static final JsonReader.Options bezierKeys = JsonReader.Options.of("t", "s", "e", "o", "i", "h", "to", "ti");
    /**
     * Names read inside an object-valued o or i control point; index 0 is x and index 1 is y.
     */
    public static final JsonReader.Options pointKeys = JsonReader.Options.of("x", "y");

    /**
     * Precondition: interpolatorCache must already exist, which createInterpolator ensures before
     * calling this; the write holds the same class lock as the reads there.
     */
    public static void cacheInterpolator(int i, WeakReference<Interpolator> weakReference) {
        synchronized (KeyframeParser.class) {
            interpolatorCache.put(i, weakReference);
        }
    }

    /**
     * Chooses one of three layouts. With shouldSplit and hasEndValue, the control points may give
     * separate easing per dimension. With only shouldSplit, there is one easing curve. With
     * neither flag, the reader holds a bare value that becomes a single-value keyframe.
     */
    public static <T> Keyframe<T> parseKeyframe(JsonReader reader, FlowOptions composition, float scaleFactor,
                                                 Interpolator3<T> valueParser, boolean shouldSplit,
                                                 boolean hasEndValue) throws IOException {
        JsonReader.Options bKeys = bezierKeys;

        if (hasEndValue && shouldSplit) {
            reader.beginObject();
            float duration = 0.0F;
            int hold = 0;
            PointF cp1 = null;
            PointF cp2 = null;
            PointF inVec = null;
            PointF inVecY = null;
            PointF outVec = null;
            PointF outVecY = null;
            T start = null;
            T end = null;
            PointF startPoint = null;
            PointF endPoint = null;
            // Every key is optional; unknown keys are skipped, and absent ones leave their null or
            // zero defaults.
            while (reader.hasNext()) {
                JsonReader.Options kS = pointKeys;
                switch (reader.selectName(bKeys)) {
                    case 0:
                        duration = (float) reader.nextDouble();
                        break;
                    case 1:
                        start = valueParser.interpolate(reader, scaleFactor);
                        break;
                    case 2:
                        end = valueParser.interpolate(reader, scaleFactor);
                        break;
                    case 3:
                        // A non-object o is one point for a single easing curve; an object gives
                        // separate coordinates for each dimension.
                        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                            cp1 = SizeCalculator.parsePoint(reader, scaleFactor);
                            break;
                        } else {
                            reader.beginObject();
                            float inX = 0.0F;
                            float yInVec = 0.0F;
                            float outX = 0.0F;
                            float outY = 0.0F;
                            while (reader.hasNext()) {
                                switch (reader.selectName(kS)) {
                                    case 0:
                                        // A bare number for x serves both dimensions. An array
                                        // gives the first dimension's value first and an optional
                                        // second number for the second dimension, which is copied
                                        // from the first when absent, e.g. [0.2] gives 0.2 for
                                        // both.
                                        if (reader.peek() == JsonReader.Token.NUMBER) {
                                            outX = (float) reader.nextDouble();
                                            inX = outX;
                                            break;
                                        } else {
                                            reader.beginArray();
                                            inX = (float) reader.nextDouble();
                                            if (reader.peek() == JsonReader.Token.NUMBER) {
                                                outX = (float) reader.nextDouble();
                                            } else {
                                                outX = inX;
                                            }
                                            reader.endArray();
                                            break;
                                        }
                                    case 1:
                                        // y follows the same rules as x: a bare number is shared,
                                        // and an array's first entry is for the first dimension
                                        // and its optional second entry for the second.
                                        if (reader.peek() == JsonReader.Token.NUMBER) {
                                            outY = (float) reader.nextDouble();
                                            yInVec = outY;
                                            break;
                                        } else {
                                            reader.beginArray();
                                            yInVec = (float) reader.nextDouble();
                                            if (reader.peek() == JsonReader.Token.NUMBER) {
                                                outY = (float) reader.nextDouble();
                                            } else {
                                                outY = yInVec;
                                            }
                                            reader.endArray();
                                            break;
                                        }
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }
                            // The first entries form the first-dimension control point and the
                            // second entries the second, e.g. x [0.2, 0.3] and y [0.1, 0.4] give
                            // (0.2, 0.1) and (0.3, 0.4); these coordinates are not scaled.
                            inVec = new PointF(inX, yInVec);
                            inVecY = new PointF(outX, outY);
                            reader.endObject();
                            break;
                        }
                    case 4:
                        // The i control point is read in the same layout as o and fills the second
                        // control points of each dimension.
                        if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                            cp2 = SizeCalculator.parsePoint(reader, scaleFactor);
                            break;
                        } else {
                            reader.beginObject();
                            float outVecX = 0.0F;
                            float outVecYPoint = 0.0F;
                            float inVecX = 0.0F;
                            float inVecYPoint = 0.0F;
                            while (reader.hasNext()) {
                                switch (reader.selectName(kS)) {
                                    case 0:
                                        if (reader.peek() == JsonReader.Token.NUMBER) {
                                            inVecX = (float) reader.nextDouble();
                                            outVecX = inVecX;
                                            break;
                                        } else {
                                            reader.beginArray();
                                            outVecX = (float) reader.nextDouble();
                                            if (reader.peek() == JsonReader.Token.NUMBER) {
                                                inVecX = (float) reader.nextDouble();
                                            } else {
                                                inVecX = outVecX;
                                            }
                                            reader.endArray();
                                            break;
                                        }
                                    case 1:
                                        if (reader.peek() == JsonReader.Token.NUMBER) {
                                            inVecYPoint = (float) reader.nextDouble();
                                            outVecYPoint = inVecYPoint;
                                            break;
                                        } else {
                                            reader.beginArray();
                                            outVecYPoint = (float) reader.nextDouble();
                                            if (reader.peek() == JsonReader.Token.NUMBER) {
                                                inVecYPoint = (float) reader.nextDouble();
                                            } else {
                                                inVecYPoint = outVecYPoint;
                                            }
                                            reader.endArray();
                                            break;
                                        }
                                    default:
                                        reader.skipValue();
                                        break;
                                }
                            }
                            // outVec pairs with inVec for the first dimension and outVecY with
                            // inVecY for the second when the interpolators are built below.
                            outVec = new PointF(outVecX, outVecYPoint);
                            outVecY = new PointF(inVecX, inVecYPoint);
                            reader.endObject();
                            break;
                        }
                    case 5:
                        // Only the value 1 turns hold on; any other integer leaves it off.
                        hold = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case 6:
                        startPoint = SizeCalculator.parsePoint(reader, scaleFactor);
                        break;
                    case 7:
                        endPoint = SizeCalculator.parsePoint(reader, scaleFactor);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            Interpolator interpolator = null;
            Interpolator xInterpolator = null;
            Interpolator yInterpolator = null;
            // Precedence is hold, then a full single o/i pair, then all four split points, else
            // linear. A partial split set, such as an object-valued o without i, falls back to
            // linear easing.
            if (hold != 0) {
                // The end value copies start, so the keyframe keeps one value over its whole span.
                end = start;
                interpolator = linearInterpolator;
            } else if (!(cp1 == null || cp2 == null)) {
                interpolator = createInterpolator(cp1, cp2);
            } else if (!(inVec == null || inVecY == null || outVec == null || outVecY == null)) {
                xInterpolator = createInterpolator(inVec, outVec);
                yInterpolator = createInterpolator(inVecY, outVecY);
            } else {
                interpolator = linearInterpolator;
            }
            Keyframe<T> keyframe;
            // Per-axis interpolators use their own Keyframe constructor; otherwise the single
            // interpolator is passed with a null final argument.
            if (!(xInterpolator == null || yInterpolator == null)) {
                keyframe = new Keyframe<>(composition, start, end, xInterpolator, yInterpolator, duration);
            } else {
                keyframe = new Keyframe<>(composition, start, end, interpolator, duration, null);
            }
            // The to and ti points are set after construction, scaled by scaleFactor, and stay
            // null when absent.
            keyframe.startPoint = startPoint;
            keyframe.endPoint = endPoint;
            return keyframe;
        } else if (shouldSplit) {
            reader.beginObject();
            float duration = 0.0F;
            T start = null;
            T end = null;
            Interpolator interpolator = null;
            int hold = 0;
            PointF cp1 = null;
            PointF cp2 = null;
            PointF startPoint = null;
            PointF endPoint = null;
            while (reader.hasNext()) {
                switch (reader.selectName(bKeys)) {
                    case 0:
                        duration = (float) reader.nextDouble();
                        break;
                    case 1:
                        start = valueParser.interpolate(reader, scaleFactor);
                        break;
                    case 2:
                        end = valueParser.interpolate(reader, scaleFactor);
                        break;
                    case 3:
                        cp1 = SizeCalculator.parsePoint(reader, 1.0F);
                        break;
                    case 4:
                        cp2 = SizeCalculator.parsePoint(reader, 1.0F);
                        break;
                    case 5:
                        hold = reader.nextInt() == 1 ? 1 : 0;
                        break;
                    case 6:
                        startPoint = SizeCalculator.parsePoint(reader, scaleFactor);
                        break;
                    case 7:
                        endPoint = SizeCalculator.parsePoint(reader, scaleFactor);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Same precedence as above without the split case: hold first, then both control
            // points, else linear.
            if (hold != 0) {
                end = start;
                interpolator = linearInterpolator;
            } else if (cp1 != null && cp2 != null) {
                interpolator = createInterpolator(cp1, cp2);
            } else {
                interpolator = linearInterpolator;
            }
            Keyframe<T> keyframe = new Keyframe<>(composition, start, end, interpolator, duration, null);
            keyframe.startPoint = startPoint;
            keyframe.endPoint = endPoint;
            return keyframe;
        } else {
            // With neither flag, the value itself is parsed and wrapped by the single-value
            // Keyframe constructor.
            return new Keyframe(valueParser.interpolate(reader, scaleFactor));
        }
    }

    /**
     * Each coordinate passes through GeometryUtils.clamp with bounds -1 to 1 for x and -100 to 100
     * for y, and the results are written back into the caller's cp1 and cp2 objects.
     */
    public static Interpolator createInterpolator(PointF cp1, PointF cp2) {
        Interpolator interpolator;
        cp1.x = GeometryUtils.clamp(cp1.x, -1.0F, 1.0F);
        cp1.y = GeometryUtils.clamp(cp1.y, -100.0F, 100.0F);
        cp2.x = GeometryUtils.clamp(cp2.x, -1.0F, 1.0F);
        cp2.y = GeometryUtils.clamp(cp2.y, -100.0F, 100.0F);
        float x1 = cp1.x;
        float y1 = cp1.y;
        float x2 = cp2.x;
        float y2 = cp2.y;
        PathMeasureLocal measureLocal = PathUtils.measureLocal;
        // Cache key built from the clamped control point coordinates
        int hashCode = 17;
        // Each non-zero coordinate folds in with a truncating int cast, and zeros are skipped, so
        // four zeros leave 17. E.g. (0.25, 0.1) and (0.25, 1): 527*0.25 gives 131, 131*31*0.1
        // gives 406, 406*31*0.25 gives 3146, and 3146*31*1 gives 97526.
        if (x1 != 0.0F) {
            hashCode = (int) (527 * x1);
        }
        if (y1 != 0.0F) {
            hashCode = (int) (hashCode * 31 * y1);
        }
        if (x2 != 0.0F) {
            hashCode = (int) (hashCode * 31 * x2);
        }
        if (y2 != 0.0F) {
            hashCode = (int) (hashCode * 31 * y2);
        }
        WeakReference<Interpolator> weakReference;
        // The cache is created and read under the class lock, but the weak reference it returns is
        // dereferenced outside the lock.
        synchronized (KeyframeParser.class) {
            if (interpolatorCache == null) {
                interpolatorCache = new SparseArrayCompat<>();
            }
            weakReference = (WeakReference<Interpolator>) interpolatorCache.get(hashCode);
        }
        Interpolator obj = null;
        if (weakReference != null) {
            obj = weakReference.get();
        }
        // A hit needs both an entry and a referent the garbage collector has not cleared;
        // otherwise a new interpolator is built and stored over the old entry.
        if (weakReference != null && obj != null) {
            return obj;
        }
        try {
            // PathInterpolator takes the clamped control points of a cubic curve running from (0,
            // 0) to (1, 1).
            interpolator = new PathInterpolator(cp1.x, cp1.y, cp2.x, cp2.y);
        } catch (IllegalArgumentException e) {
            // For the loop-back error, the build is retried with the first x capped at 1 and the
            // second x floored at 0; any other IllegalArgumentException yields a
            // LinearInterpolator.
            if ("The Path cannot loop back on itself.".equals(e.getMessage())) {
                interpolator = new PathInterpolator(Math.min(cp1.x, 1.0f), cp1.y, Math.max(cp2.x, 0.0f), cp2.y);
            } else {
                interpolator = new LinearInterpolator();
            }
        }
        try {
            // An ArrayIndexOutOfBoundsException while storing is ignored, so the caller still gets
            // the interpolator, only uncached.
            cacheInterpolator(hashCode, new WeakReference<>(interpolator));
        } catch (ArrayIndexOutOfBoundsException e2) {
        }
        return interpolator;
    }
}
