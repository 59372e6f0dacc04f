/*
 * Event holding one IndexedCallback; toString prints it wrapped as WaiterEB(...).
 */
package unnamed;

public final class WaiterEvent{
    public final IndexedCallback waiter;

    public WaiterEvent(IndexedCallback waiter){
        this.waiter = waiter;
    }

    @Override
    public String toString(){
        return "WaiterEB(" + this.waiter + ")";
    }
}
