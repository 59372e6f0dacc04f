/*
 * Coroutine scope over a fixed context; close cancels the context's Job, so the scope can be
 * closed like a stream.
 */
package unnamed;

import java.io.Closeable;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ViewScopeHolder implements Closeable, CoroutineScope {
   public final CoroutineContext scope;

   public ViewScopeHolder(CoroutineContext scope) {
      this.scope = scope;
   }

   @Override
   public void close() {
      Job.Key key = Job.Key;
      // A context without a Job makes close do nothing.
      Job job = this.scope.get(key);
      if(job != null) {
         job.cancel(null);
      }

   }

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.scope;
   }
}
