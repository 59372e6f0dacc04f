package unnamed;

import com.google.android.play.core.review.zzd;

@DebugMetadata(c="com.lorsaza.gphone.base.gplay.blAppReviewManager", f="blAppReviewManager.kt", l={255}, m="_RequestReview")
public final class RequestReviewContinuation extends ContinuationImpl
{
  public Object saved;
  public Object result;
  public int label;
  
  public RequestReviewContinuation(Continuation3 completion)
  {
    super(completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    this.result = result;
    // Setting the sign bit marks a resumed call for requestReviewInfo.
    label|=(-2147483648);
    zzd r = ReviewLauncher.reviewManager;
    return ReviewLauncher.requestReviewInfo(this);
  }
}
