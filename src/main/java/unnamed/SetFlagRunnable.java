/*
 * Runnable that sets the caller's shared AtomicBoolean to true; running it again leaves it true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SetFlagRunnable implements Runnable{
    public final AtomicBoolean flag;

    public SetFlagRunnable(AtomicBoolean flag){
        this.flag = flag;
    }

    @Override
    public void run(){
        this.flag.set(true);
    }
}
