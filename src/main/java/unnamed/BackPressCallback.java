/*
 * Does nothing while the checker reports availability. Otherwise it disables itself and
 * re-dispatches the back press, so the next enabled callback or the activity's default handling
 * runs. It then re-enables itself unless BaseFragmentWnd.IsWndInvalid reports the activity.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

public final class BackPressCallback extends OnBackPressedCallback {
   public final FragmentActivity activity;
   public final OnBackPressedDispatcher backPressDispatcher;
   public final Availability stateChecker;

   public BackPressCallback(boolean enabled, Availability stateChecker, OnBackPressedDispatcher backPressDispatcher, FragmentActivity activity) {
      super(enabled);
      this.stateChecker = stateChecker;
      this.backPressDispatcher = backPressDispatcher;
      this.activity = activity;
   }

   @Override
   public final void handleOnBackPressed() {
      boolean available = this.stateChecker.isAvailable();
      if (!available) {
         // Disabling first matters: the dispatcher only calls enabled callbacks, so leaving this
         // one enabled would make the nested onBackPressed call it again without end.
         this.setEnabled(false);
         this.backPressDispatcher.onBackPressed();
         if (!BaseFragmentWnd.IsWndInvalid(this.activity)) {
            this.setEnabled(true);
         }
      }
   }
}
