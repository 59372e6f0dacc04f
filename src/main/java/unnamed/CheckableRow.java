/*
 * Dropdown row whose enabled state is kept in the current item's expectRoaming flag, so reading
 * and writing it read and change that condition.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public final class CheckableRow extends ChoiceDropdown {
   public CheckableRow(Context context, LifecycleOwner owner, View view, int mode) {
      super(context, owner, view, mode);
   }

   @Override
   public final boolean isEnabled() {
      // currentItem must be a DataRoamingCondition; any other Condition makes the cast throw.
      Condition condition = this.currentItem;
      return ((DataRoamingCondition) condition).expectRoaming;
   }

   @Override
   public final void setEnabled(boolean enabled) {
      Condition condition = this.currentItem;
      ((DataRoamingCondition) condition).expectRoaming = enabled;
   }
}
