/*
 * Launches a block in the owner's lifecycle scope on the main context, wrapped in a
 * LaunchWhenCoroutine tied to the given lifecycle state, and returns the started task.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LifecycleScopes {
   public static final ErrorAwareTask launchInLifecycle(LifecycleOwner owner, Lifecycle.State state, TwoArgFunction block) {
      LaunchWhenCoroutine launchWhen = new LaunchWhenCoroutine(state, owner, block::invoke);
      Function2<CoroutineScope, Continuation<? super Unit>, Object> run = launchWhen::launchWhen;
      return CoroutineUtils2.startAsyncDefault(LifecycleOwnerKt.getLifecycleScope(owner), CoroutineContexts.mainNowContext, null, run, 2);
   }
}
