/*
 * Kotlin continuation for ReviewLauncher's review-info request; resuming stores the result and
 * calls requestReviewInfo again with this continuation so it carries on from its saved label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import com.google.android.play.core.review.ReviewManager;

@DebugMetadata(c="com.lorsaza.gphone.base.gplay.blAppReviewManager", f="blAppReviewManager.kt", l={255}, m="_RequestReview")
public final class RequestReviewContinuation extends ContinuationImpl
{
  public Object saved;
  public Object result;
  public int label;
  
  public RequestReviewContinuation(Continuation completion)
  {
    super(completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    this.result = result;
    // The sign bit in label marks the call as a resumption.
    label|=(-2147483648);
    ReviewManager r = ReviewLauncher.reviewManager;
    return ReviewLauncher.INSTANCE.requestReviewInfo(this);
  }
}
