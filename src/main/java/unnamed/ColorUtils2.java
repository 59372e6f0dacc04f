/*
 * Static color and concurrency helpers: a luma test for dark colors, alpha replacement, two
 * lightness adjustments that reuse lazily allocated static scratch arrays, a content-provider call
 * that never returns null, and a lock-free walk along a linked chain of segments. The two
 * lightness methods return fully opaque colors. findSegment extends the chain on demand and
 * returns either a live segment or the closed marker.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.graphics.ColorUtils;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class ColorUtils2 {
   /**
    * Identity markers: findSegment compares a next link against closedSentinel and returns that
    * same object, so callers must test the result by reference before treating it as a segment.
    */
   public static final Tag2 closedSentinel = new Tag2("CLOSED");
   public static final Tag2 nullSentinel = new Tag2("NULL");
   public static final Tag2 uninitSentinel = new Tag2("UNINITIALIZED");
   /**
    * Scratch array for darken, allocated on first use and overwritten by every call.
    */
   public static double[] labBuffer;
   /**
    * Scratch array for darkenHsv; that method holds the class lock while it fills and reads this
    * array.
    */
   public static float[] hsvBuffer;

   /**
    * Integer weighted sum with weights of 30, 59 and 11 percent for red, green and blue; gray 128
    * gives 128, which is at most 130 and so dark, while white gives 255 and is not.
    */
   public static boolean isDark(int color) {
      return (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100 <= 130;
   }

   /**
    * Always returns a bundle: a null result or any exception is logged and replaced by an empty
    * bundle whose ":rs" flag is false, so callers can read that flag without a null check.
    */
   public static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle extras) {
      Bundle result;
      try {
         result = context.getContentResolver().call(uri, method, arg, extras);
         if (result == null) {
            StringBuilder message = new StringBuilder(128);
            message.append("check why bdResult is null, ").append(uri).append(": ").append(method).append(", arg [").append(arg).append("], bd=").append(extras);
            Logger2.logNoStack(context, message.toString());
         }
      } catch (Exception e) {
         StringBuilder message = new StringBuilder(128);
         message.append(uri).append(": ").append(method).append(", arg [").append(arg).append("], bd=").append(extras);
         Logger2.logError(context, message.toString(), e, false);
         result = null;
      }

      if (result == null) {
         result = new Bundle();
         result.putBoolean(":rs", false);
      }

      return result;
   }

   /**
    * Keeps the low 24 RGB bits and puts alpha in the top byte, so alpha is expected in 0 to 255;
    * alpha 128 on 0xFF336699 gives 0x80336699.
    */
   public static int withAlpha(int color, int alpha) {
      return alpha << 24 | 16777215 & color;
   }

   /**
    * Converts RGB to CIE Lab, moves lightness toward 100 by the clamped factor and converts back,
    * so the result is lighter, and the input alpha is replaced by 255.
    */
   public static int darken(int color, float factor) {
      if (labBuffer == null) {
         labBuffer = new double[3];
      }

      // Out-of-range factors are pinned: 2 becomes 0.95 and 0 becomes 0.1.
      float clamped = Math.max(0.1F, Math.min(0.95F, factor));
      double[] lab = labBuffer;
      ColorUtils.RGBToXYZ(Color.red(color), Color.green(color), Color.blue(color), lab);
      double x = lab[0];
      double y = lab[1];
      double z = lab[2];
      if (lab.length != 3) {
         throw new IllegalArgumentException("outLab must have a length of 3.");
      }

      // XYZ to Lab, written back into the same buffer
      ColorUtils.XYZToLAB(x, y, z, lab);
      double lightness = labBuffer[0] / 100.0;
      // New lightness closes the given fraction of the gap to white, capped at 0.99: L 40 with
      // factor 0.5 gives 0.6 * 0.5 + 0.4 = 0.7, so L becomes 70.
      double newLightness = Math.max(0.0, Math.min(0.9900000095367432, (1.0 - lightness) * clamped + lightness));
      double[] labOut = labBuffer;
      double l = newLightness * 100.0;
      labOut[0] = l;
      double a = labOut[1];
      double b = labOut[2];
      double[] xyz = new double[3];

      // Lab back to XYZ
      double fy = (l + 16.0) / 116.0;
      double fx = a / 500.0 + fy;
      double fz = fy - b / 200.0;
      double fxCubed = Math.pow(fx, 3.0);
      // Inverse Lab companding with the CIE constants epsilon 0.008856 and kappa 903.3; the 7.9996
      // threshold below is their product, and 95.047, 100 and 108.883 are the D65 reference white.
      double xr = !(fxCubed > 0.008856) ? (fx * 116.0 - 16.0) / 903.3 : fxCubed;
      double yr = l > 7.9996247999999985 ? Math.pow(fy, 3.0) : l / 903.3;
      double fzCubed = Math.pow(fz, 3.0);
      double zr = !(fzCubed > 0.008856) ? (fz * 116.0 - 16.0) / 903.3 : fzCubed;
      xyz[0] = xr * 95.047;
      xyz[1] = yr * 100.0;
      xyz[2] = zr * 108.883;
      int result = ColorUtils.XYZToColor(xyz[0], xyz[1], xyz[2]);
      return Color.argb(255, Color.red(result), Color.green(result), Color.blue(result));
   }

   /**
    * Scales the HSV value by the clamped factor and keeps hue and saturation, so value 0.8 with
    * factor 0.5 becomes 0.4; the result's alpha is set to 255.
    */
   public static synchronized int darkenHsv(int color, float factor) {
      if (hsvBuffer == null) {
         hsvBuffer = new float[3];
      }

      factor = Math.max(0.1F, Math.min(0.95F, factor));
      Color.colorToHSV(color, hsvBuffer);
      float[] hsv = hsvBuffer;
      hsv[2] *= factor;
      color = Color.HSVToColor(hsv);
      return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
   }

   /**
    * Walks next links from start until it reaches a segment whose index is at least id and that is
    * not removed; a missing next segment is built by createNext with index + 1 and the current
    * segment, then installed by compare-and-set.
    */
   public static final Object findSegment(Segment start, long id, TwoArgFunction createNext) {
      Segment current = start;

      while (current.index < id || current.isRemoved()) {
         AtomicReferenceFieldUpdater updater = ListNode.nextUpdater;
         Object next = updater.get(current);
         Tag2 closed = closedSentinel;
         if (next == closed) {
            return closed;
         }

         Segment nextSegment = (Segment)((ListNode)next);
         if (nextSegment == null) {
            nextSegment = (Segment)createNext.invoke2(current.index + 1L, current);
            boolean installed = false;

            do {
               // On success the new segment is linked, and a current segment removed meanwhile is
               // unlinked; the loop retries only while next is still null, so once another thread
               // stores a link the new segment is dropped and the outer loop re-reads.
               if (updater.compareAndSet(current, (Object)null, nextSegment)) {
                  if (current.isRemoved()) {
                     current.unlink();
                  }

                  installed = true;
                  break;
               }
            } while (updater.get(current) == null);

            if (!installed) {
               // another thread linked the next segment first; read it again
               continue;
            }
         }

         current = nextSegment;
      }

      return current;
   }
}
