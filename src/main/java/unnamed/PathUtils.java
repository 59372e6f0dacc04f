/*
 * Path and canvas helpers for drawing. trimPath cuts a path down to a fractional start–end window
 * shifted by an offset and handles windows that wrap past the path's end. It reuses scratch
 * PathMeasure, Path and float-array objects from the static holders instead of allocating on each
 * call. The file also provides a matrix scale measure, a lazily cached display density and a close
 * that ignores checked exceptions.
 */
package unnamed;

import android.content.res.Resources;
import com.airbnb.lottie.L;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

public final class PathUtils {
    public static final PathMeasureLocal measureLocal = new PathMeasureLocal();
    public static final TrimPathLocal trimPathLocal = new TrimPathLocal();
    public static final TempPathLocal tempPathLocal = new TempPathLocal();
    public static final PointsLocal pointsLocal = new PointsLocal();
    /**
     * Both components of a unit-length diagonal vector, used by getMatrixScale.
     */
    public static final float HALF_SQRT_2 = (float) (Math.sqrt(2) / 2);

    /**
     * Rewrites path in place. start and end are fractions of its length and offset shifts both.
     * Example: length 100, start 0.8, end 1.0, offset 0.1 gives 90..110, which is drawn as 90..100
     * plus 0..10.
     */
    public static void trimPath(Path path, float start, float end, float offset) {
        PathMeasure pathMeasure = (PathMeasure) measureLocal.get();
        Path trimPath = (Path) trimPathLocal.get();
        Path tempPath = (Path) tempPathLocal.get();
        pathMeasure.setPath(path, false);
        float len = pathMeasure.getLength();
        if (start == 1f && end == 0f) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Paths shorter than 1 and windows covering nearly the whole length (end - start within
        // 0.01 of 1) are left unchanged.
        if (len < 1f || Math.abs(end - start - 1f) < 0.01) {
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        float newStart = start * len;
        float newEnd = end * len;
        if (newStart > newEnd) {
            float temp = newStart;
            newStart = newEnd;
            newEnd = temp;
        }
        float offsetValue = len * offset;
        newStart += offsetValue;
        newEnd += offsetValue;
        // Only when both ends are past the length are they wrapped; if just the end is past, it is
        // kept so the seam branch below can split the segment.
        if (newStart >= len && newEnd >= len) {
            newStart = GeometryUtils.floorMod(newStart, len);
            newEnd = GeometryUtils.floorMod(newEnd, len);
        }
        if (newStart < 0f) {
            newStart = GeometryUtils.floorMod(newStart, len);
        }
        if (newEnd < 0f) {
            newEnd = GeometryUtils.floorMod(newEnd, len);
        }

        // A zero-length window empties the path instead of leaving it untouched.
        if (newStart == newEnd) {
            path.reset();
            L.endSection("applyTrimPathIfNeeded");
            return;
        }
        // Turning a reversed pair into a negative start lets the negative-start branch draw the
        // part that wraps around the end.
        if (newStart >= newEnd) {
            newStart -= len;
        }
        trimPath.reset();
        // PathMeasure.getSegment clamps its range to 0..length, so this call draws only the part
        // inside the path, and the branches below add the wrapped remainder.
        pathMeasure.getSegment(newStart, newEnd, trimPath, true);
        if (newEnd > len) {
            // draw path from 0 to end % len
            tempPath.reset();
            pathMeasure.getSegment(0f, newEnd % len, tempPath, true);
            trimPath.addPath(tempPath);
        } else if (newStart < 0f) {
            tempPath.reset();
            pathMeasure.getSegment(newStart + len, len, tempPath, true);
            trimPath.addPath(tempPath);
        }
        // At this point, trimPath should contain the correct portion of the path
        path.set(trimPath);
        L.endSection("applyTrimPathIfNeeded");
    }

    public static void saveLayer(Canvas canvas, RectF bounds, Paint paint) {
        canvas.saveLayer(bounds, paint);
        L.endSection("Utils#saveLayer");
    }

    /**
     * Maps a unit-length diagonal vector through the matrix and returns its new length as one
     * scale factor. A uniform scale of 2 returns 2, and rotation alone returns 1.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] mat = pointsLocal.get();
        mat[0] = 0f;
        mat[1] = 0f;
        mat[2] = HALF_SQRT_2;
        mat[3] = HALF_SQRT_2;
        matrix.mapPoints(mat);
        float scaleX = mat[2] - mat[0];
        float scaleY = mat[3] - mat[1];
        return (float) Math.hypot(scaleX, scaleY);
    }

    public static float getDensity() {
        // -1 marks the value as not yet read; the system display density is read once and reused
        // afterwards.
        if (density == -1.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Null is ignored and checked exceptions from close are swallowed, but runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public static float density = -1f;
}
