/*
 * Runnable that, when run, passes the tracker's state to every listener in list order, calling
 * getState again for each listener rather than reading it once.
 */
package unnamed;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import java.util.List;

public final class ConstraintNotifier implements Runnable{
    public final List listeners;

    public final ConstraintTracker tracker;

    public ConstraintNotifier(List listeners,ConstraintTracker tracker){
        this.listeners = listeners;
        this.tracker = tracker;
    }

    @Override
    public final void run(){
        for (Object listener : listeners){
            ((ConstraintListener)listener).onConstraintChanged(tracker.getState());
        }
    }
}
