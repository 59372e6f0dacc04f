package unnamed;

import java.io.Closeable;

/**
 * Closing cancels the job found in the scope context; a scope without a job is left as is.
 */
public final class ViewScopeHolder implements Closeable, ValueSupplier2 {
   public final ScopeContext scope;

   public ViewScopeHolder(ScopeContext scope) {
      this.scope = scope;
   }

   @Override
   public void close() {
      ErrorCallback.Key key = ErrorCallback.Key.scope;
      ErrorCallback job = this.scope.get(key);
      if(job != null) {
         job.cancel(null);
      }

   }

   @Override
   public ScopeContext getScope() {
      return this.scope;
   }
}
