/*
 * Builds lists of on and off timings for flashlight blinks, and switches the light through one
 * static FlashlightControllerV23. The controller lives in a nested holder class, so it is created
 * the first time the light is switched.
 */
package unnamed;

import com.lorsaza.gphone.ap.util.flashlight.FlashlightControllerV23;

import java.util.ArrayList;

public final class FlashlightPatterns {
    public static Boolean supported;

    /**
     * Each blink adds two entries: 500, then 300, or 1000 after the last blink. For example, times
     * 2 gives [500, 300, 500, 1000]; zero or a negative count adds nothing.
     */
    public static void appendBlink(int times, ArrayList<Integer> out) {
        for (int i = 0; i < times; ++i) {
            out.add(500);
            out.add(i == times - 1 ? 1000 : 300);
        }
    }

    /**
     * Static synchronized, so callers take turns on the class lock.
     */
    public static synchronized void setFlashlight(boolean enabled) {
        ControllerHolder.controller.setFlashlight(enabled);
    }

    /**
     * A negative repeatCount gives one group with no end marker. Otherwise the group repeats
     * repeatCount times and -1 is added at the end, so (2, 1) gives [500, 1000, 500, 1000, -1].
     */
    public static ArrayList<Integer> buildPattern(int repeatCount, int blinkCount) {
        ArrayList<Integer> out = new ArrayList<>();
        if (repeatCount < 0) {
            appendBlink(blinkCount, out);
        } else {
            for (int i = 0; i < repeatCount; ++i) {
                appendBlink(blinkCount, out);
            }
            out.add(-1);
        }
        return out;
    }

    public static final class ControllerHolder {
        public static final FlashlightControllerV23 controller = new FlashlightControllerV23();
    }

}
