/*
 * Fold step that collects each ContextElement's description and the element itself into parallel
 * ArgBuffer arrays.
 */
package unnamed;

public final class StringCollector implements TwoArgFunction {
   @Override
   public final Object invoke(Object accumulated, Object item) {
      ArgBuffer buffer = (ArgBuffer) accumulated;
      CoroutineContext.Element element = (CoroutineContext.Element) item;
      ContextElement ce;
      // Other elements are skipped; the arrays must already have room at count, or the store
      // throws ArrayIndexOutOfBoundsException.
      if (element instanceof ContextElement) {
         ce = (ContextElement) element;
         buffer.values[buffer.count] = ce.describe(buffer.dispatcher);
         buffer.callbacks[buffer.count] = ce;
         ++buffer.count;
      }

      // The same buffer is returned, so it carries into the next fold step.
      return buffer;
   }
}
