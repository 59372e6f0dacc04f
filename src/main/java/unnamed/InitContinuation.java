/*
 * Kotlin continuation for a suspending InstallReferrerUtil call: its fields hold state kept across
 * suspension, and resuming re-enters reportIfChanged with this continuation.
 */
package unnamed;

import android.content.Context;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c="com.lorsaza.gphone.base.ga.blCampaignReferrer", f="blCampaignReferrer.kt", l={124}, m="_Init")
public final class InitContinuation extends ContinuationImpl
{
  public Object result;
  public int label;
  public Context context;
  public int savedInt;
  
  public InitContinuation(Continuation completion)
  {
    super(completion);
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    this.result = result;
    // Setting the sign bit of label tells the suspend function that it is being resumed rather
    // than called afresh.
    label |= (-2147483648);
    
    IoDispatchers scope = InstallReferrerUtil.INSTANCE.getDEFAULT_SCOPE();
    
    return InstallReferrerUtil.INSTANCE.reportIfChanged(null, this);
  }
}
