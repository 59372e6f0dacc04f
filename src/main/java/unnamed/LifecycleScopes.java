package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class LifecycleScopes {
   /**
    * Launches block in the owner's lifecycle scope on the main dispatcher, passing the target
    * lifecycle state to the coroutine.
    */
   public static final ErrorAwareTask launchInLifecycle(LifecycleOwner owner, Lifecycle.State state, TwoArgFunction block) {
      return CoroutineUtils2.startAsyncDefault(LifecycleOwnerKt.getLifecycleScope(owner), CoroutineContexts.mainNowContext, null, new LaunchWhenCoroutine(state, owner, block, null), 2);
   }
}
