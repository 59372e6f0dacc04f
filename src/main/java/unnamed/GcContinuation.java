/*
 * Continuation frame for a suspend call. invokeSuspend stores the resumed value and re-enters
 * helper.runAndClose with this frame. label records the step reached, and L$0 holds a saved local
 * between steps.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.base.lang.blSystem", f = "blSystem.kt", l = {55, 62}, m = "Gc")
public final class GcContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object L$0;
    public final ActivityHelper helper;

    public GcContinuation(ActivityHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        // Setting the sign bit tells runAndClose that this frame is being resumed rather than
        // passed in fresh.
        label |= Integer.MIN_VALUE;
        return helper.runAndClose(null, this);
    }
}
