package unnamed;

/**
 * A task posted to a handler; run hands over to doWork.
 */
public abstract class DeferredRunnable implements Runnable {
   @Override
   public final void run() {
      doWork();
   }

   public abstract void doWork();
}
