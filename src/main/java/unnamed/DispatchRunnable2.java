/*
 * Runnable that picks a static call by type: 0 passes the target to a ComponentActivity helper,
 * and any other value passes it to a DelayMetCommandHandler helper.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class DispatchRunnable2 implements Runnable {
    public final Object target;
    public final int type;

    /**
     * The target's class must match the type, or run throws ClassCastException.
     */
    public DispatchRunnable2(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ComponentActivity.蘱((ComponentActivity) this.target);
                break;
            default:
                DelayMetCommandHandler.曫((DelayMetCommandHandler) this.target);
                break;
        }
    }
}
