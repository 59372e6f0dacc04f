/*
 * Runnable that invokes whatever Producer the Box holds at run time, doing nothing when it holds
 * null.
 */
package unnamed;

public final class InvokeRunnable implements Runnable {
    public final Box holder;

    public InvokeRunnable(Box box) {
        this.holder = box;
    }

    @Override
    public final void run() {
        Producer producer = (Producer) this.holder.value;
        if (producer != null) {
            producer.invoke();
        }
    }
}
