/*
 * Titled panel that adds an icon view inflated from a layout resource, tints it with the
 * activity's surface color, and keeps the icon's enabled state in step with the panel's.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

public final class ColorIconPanel extends TitledView {

   public final ImageView iconView;
   public int state;

   public ColorIconPanel(FragmentActivity activity, LifecycleOwner lifecycleOwner, LinearLayout container) {
      super(activity, lifecycleOwner, container, true);
      this.iconView = (ImageView)this.inflateExtra(2131493016);
      this.hideGrip();
      int color = CoroutineUtils2.getSurfaceColor(activity);
      // SRC_IN keeps the icon's own alpha shape and replaces the color of every visible pixel with
      // the surface color.
      this.iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
   }

   @Override
   public final void setViewEnabled(boolean enabled) {
      // The panel is updated first, then the icon, so both end up with the same enabled state.
      super.setViewEnabled(enabled);
      this.iconView.setEnabled(enabled);
   }
}
