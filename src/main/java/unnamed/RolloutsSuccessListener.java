/*
 * Success callback that ignores the value it receives beyond a cast and reads the result of a
 * separately held Remote Config task instead. If that result is non-null, it builds a
 * RolloutsState through the handler and delivers it to the subscriber from inside a Runnable
 * passed to an execute call on the handler. A FirebaseRemoteConfigException raised in this work is
 * swallowed, so the subscriber gets no update.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsSuccessListener implements OnSuccessListener {
   public final Task task;
   public final RolloutsStateSubscriber subscriber;
   public final RolloutsStateSubscriptionsHandler handler;

   public RolloutsSuccessListener(RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler, Task task, RolloutsStateSubscriber rolloutsStateSubscriber) {
      this.handler = rolloutsStateSubscriptionsHandler;
      this.task = task;
      this.subscriber = rolloutsStateSubscriber;
   }

   @Override
   public final void onSuccess(Object obj) {
      RolloutsStateSubscriptionsHandler rolloutsStateSubscriptionsHandler = this.handler;
      Task task = this.task;
      RolloutsStateSubscriber rolloutsStateSubscriber = this.subscriber;
      ConfigContainer configContainer = (ConfigContainer) obj;
      try {
         // A null task result means no state is built and nothing is delivered.
         ConfigContainer configContainer2 = (ConfigContainer) task.getResult();
         if (configContainer2 != null) {
            final RolloutsState state = rolloutsStateSubscriptionsHandler.曫.蠲(configContainer2);
            // The state is final so the anonymous Runnable can capture it; the subscriber is
            // notified only when that Runnable runs.
            rolloutsStateSubscriptionsHandler.屭.execute(new Runnable() {
               @Override
               public final void run() {
                  rolloutsStateSubscriber.onRolloutsStateChanged(state);
               }
            });
         }
      } catch (FirebaseRemoteConfigException unused) {
      }
   }
}
