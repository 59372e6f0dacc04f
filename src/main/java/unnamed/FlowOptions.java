/*
 * Holds one Lottie-style composition's parsed data (layers, lookup tables, frame range, frame
 * rate, markers) in public fields filled from outside, with a few read helpers. toString,
 * getMarker and getDurationMs read those fields directly, so layers, markers, startFrame, endFrame
 * and frameRate must be set first. addWarning collects messages in a set that lasts as long as the
 * object.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.PerformanceTracker;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.layer.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class FlowOptions {

    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    public final HashSet<String> warnings = new HashSet<>();

    public SparseArrayCompat<FontCharacter> characters;
    public HashMap precomps;
    public HashMap fonts;
    public HashMap images;
    public ArrayList layers;
    public LongSparseArray<Layer> layerMap;
    public float frameRate;
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public ArrayList markers;

    public boolean performanceTrackingEnabled;

    public int depth = 0;

    @NonNull
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("LottieComposition:\n");
        // Every entry in layers must be a Layer, and layers must be set before this runs.
        for (Object layer : layers) {
            sb.append(((Layer) layer).toString("\t"));
        }
        return sb.toString();
    }

    /**
     * Matches labels without regard to case, and a label ending in a carriage return also matches
     * without it, so "Intro\r" matches "intro". Returns the first match in list order, or null if
     * none matches.
     */
    public final LabeledOffset getMarker(String marker) {
        int markerCount = markers.size();
        for (int i = 0; i < markerCount; i++) {
            LabeledOffset FlowMarker = (LabeledOffset) markers.get(i);
            String label = FlowMarker.label;
            if (label.equalsIgnoreCase(marker)) {
                return FlowMarker;
            }
            if (label.endsWith("\r") && label.substring(0, label.length() - 1).equalsIgnoreCase(marker)) {
                return FlowMarker;
            }
        }
        return null;
    }

    public final float getDurationMs() {
        // Frames divided by frames per second gives seconds, and times 1000 gives milliseconds.
        // The long cast drops the fraction, so 0 to 100 frames at 30 fps gives 3333.
        return (long) ((endFrame - startFrame) / frameRate * 1000);
    }

    /**
     * The warning goes to OnceLog first, and the set then keeps one copy of any repeated warning.
     */
    public final void addWarning(String warning) {
        OnceLog.logOnce(warning);
        warnings.add(warning);
    }
}
