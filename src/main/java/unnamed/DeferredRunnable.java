/*
 * Abstract Runnable that declares doWork for subclasses; its run method is empty.
 */
package unnamed;

public abstract class DeferredRunnable implements Runnable {
   @Override
   public final void run() {
   }

   public abstract void doWork();
}
