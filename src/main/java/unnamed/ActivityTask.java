/*
 * Runnable that holds an activity only weakly and, when run, passes it to the subclass hook
 * runOnActivity if the activity still exists, its window is valid and the app instance exists.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ActivityTask implements Runnable {
    public final WeakReference<Activity> wrContext;

    public ActivityTask(Activity context) {
        // Activities that are not a MainThreadPoster get an empty reference, so run never calls
        // runOnActivity for them.
        if (context instanceof MainThreadPoster) {
            this.wrContext = new WeakReference<>(context);
        } else {
            this.wrContext = new WeakReference<>(null);
        }
    }

    public abstract void runOnActivity(Activity activity);

    @Override
    public final void run() {
        Activity activity = wrContext.get();
        if (activity != null && !BaseFragmentWnd.IsWndInvalid(activity)) {
            if (BaseApp.AppAccess.getInstance() != null) {
                runOnActivity(activity);
            }
        }
    }
}
