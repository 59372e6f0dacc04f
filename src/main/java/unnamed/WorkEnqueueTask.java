/*
 * Producer that enqueues the stored work continuation through EnqueueRunnable when invoked and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;

import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.utils.EnqueueRunnable;

public final class WorkEnqueueTask implements Producer {
   public final WorkContinuationImpl continuation;

   public WorkEnqueueTask(WorkContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final Object invoke() {
      EnqueueRunnable.enqueue(this.continuation);
      return Unit.INSTANCE;
   }
}
