/*
 * The continuation object for ShowcaseFragment._WaitUntilEnterAnimationCompleted, which keeps the
 * activity and the step label across a suspension.
 */
package unnamed;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.TapTargetView.blShowcaseFrg", f = "blShowcaseFrg.kt", l = {346}, m = "_WaitUntilEnterAnimationCompleted")
public final class WaitEnterAnimationContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final ShowcaseFragment outer;
	public Activity activity;

	public WaitEnterAnimationContinuation(ShowcaseFragment _this, ContinuationImpl completion) {
		super(completion);
		outer = _this;
	}

	@Override
	public Object invokeSuspend(Object obj) {
		result = obj;
		// Setting the sign bit tells the suspend function that it is being resumed with this
		// object rather than called fresh. It is then re-entered with the result stored and null
		// as its second argument.
		label |= Integer.MIN_VALUE;
		return ShowcaseFragment._WaitUntilEnterAnimationCompleted(outer, null, this);
	}
}
