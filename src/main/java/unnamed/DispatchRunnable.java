/*
 * Runs one of two deferred actions chosen by kind: kind 0 makes every view in an ArrayList payload
 * INVISIBLE (visibility 4) through FragmentTransition, and any other kind sets an AtomicBoolean
 * payload to true.
 */
package unnamed;

import androidx.fragment.app.FragmentTransition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {
   public final int kind;
   public final Serializable payload;

   public DispatchRunnable(int kind, Serializable payload) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         FragmentTransition.setViewVisibility((ArrayList)this.payload, 4);
         break;
      // The payload must match the kind, or the cast throws ClassCastException.
      default:
         ((AtomicBoolean)this.payload).set(true);
      }

   }
}
