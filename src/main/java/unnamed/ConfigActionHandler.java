/*
 * Handles a click on an action row. After the window and network checks pass, it finds the clicked
 * action's position in its profile. It then opens the action configuration screen for that profile
 * id and index and waits for a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

import java.util.Iterator;

public final class ConfigActionHandler extends LifecycleAwareView {

   @Override
   public final void onItemClick(ListItemViewHolder holder) {
      // If either check fails, the click ends here with no other effect.
      if (!this.isHostWindowValid() || !this.checkNetworkOrWarn()) {
         return;
      }

      Profile profile = this.dataItem;
      BaseAction action = this.currentItem;
      Iterator<BaseAction> iterator = profile.actions.iterator();

      // Matches by reference identity, not equals. For actions [a, b, c] and a click on c, subPos
      // becomes 2. If the action is no longer in the list, subPos becomes -1 and nothing opens.
      int subPos = 0;
      while(true) {
         if(!iterator.hasNext()) {
            subPos = -1;
            break;
         }

         if((BaseAction)iterator.next() == action) {
            break;
         }

         ++subPos;
      }

      if(subPos < 0) {
         return;
      }

      // The context must be a HostActivity, or this cast throws ClassCastException.
      ComponentActivity activity = (HostActivity) this.context;

      long id = this.dataItem.id;
      Intent intent = new Intent(activity, ConfigActionWnd.class);
      intent.putExtra(ConfigActionWnd.EXTRA_PID, id);
      intent.putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, subPos);
      // The result comes back to this activity under request code 500.
      activity.startActivityForResult(intent, 500);
   }

   public ConfigActionHandler(Context context, LifecycleOwner lifecycleOwner, View view) {
      super(context, lifecycleOwner, view);
   }
}
