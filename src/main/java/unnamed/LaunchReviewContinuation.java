/*
 * Holds the suspended state of the launchReview call. Each resume stores the incoming result, sets
 * the top bit of label, and re-enters launchReview with this object as its continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.gplay.blAppReviewManager", f = "blAppReviewManager.kt", l = {255}, m = "_LaunchReview")
public final class LaunchReviewContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object manager;

    public LaunchReviewContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ReviewLauncher.INSTANCE.launchReview(null, this);
    }
}
