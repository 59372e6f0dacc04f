/*
 * Holds the title, message and display settings for a shown message; most colors are fixed at -1,
 * while background, height, dismissal, animation, dim amount and the color overrides can be
 * changed after construction.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public class MessageConfig {
   public final CharSequence title;

   public final CharSequence message;

   public final float opacity = 0.96f;

   public BitmapDrawable bg;

   public int minHeight = 44;

   public final int textColor = -1;

   public final int iconColor = -1;

   public final int backgroundColor = -1;

   public final int borderColor = -1;

   public final int dividerColor = -1;

   public Integer textColorOverride = null;

   public Integer backgroundColorOverride = null;

   public final int strokeColor;

   public final int shadowColor = -1;

   public final int padding = 20;

   public final int textSize = 18;

   public boolean autoDismiss = false;

   public boolean cancelable = true;

   public final boolean visible;

   public boolean animated = false;

   public float dimAmount = 0.54f;

   public Rect r;



   public MessageConfig(CharSequence title, CharSequence message) {
      this.strokeColor = -1;
      this.visible = true;
      // The title must be non-null; the message may be null.
      if (title == null) {
         throw new IllegalArgumentException("Cannot pass null title");
      }
      this.title = title;
      this.message = message;
   }

   // Returns the color for resId, or the fallback when resId is -1.
   public static Integer resolveColor(blBaseGgFrgWnd context, Integer fallback,
         int resId) {
      // Example: resId -1 returns the fallback unchanged, which may itself be null; any other id
      // replaces it with the context's color.
      if (resId != -1) {
         fallback = Integer.valueOf(context.getColor(resId));
      }
      return fallback;
   }

   /**
    * Runs the callback at once on the calling thread, not deferred.
    */
   public void post(Runnable callback) {
      callback.run();
   }
}
