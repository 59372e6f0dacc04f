/*
 * Vertical LinearLayout sized to full parent width and content height; below SDK 29 it also makes
 * itself focusable and requests focus on creation.
 */
package unnamed;

import android.os.Build;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public final class FocusableLinearLayout extends LinearLayout {
   public FocusableLinearLayout(final FragmentActivity activity) {
      super(activity);
      if (Build.VERSION.SDK_INT < 29) {
         this.setFocusable(true);
         this.setFocusableInTouchMode(true);
         this.requestFocus();
      }

      this.setOrientation(1);
      this.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
   }
}
