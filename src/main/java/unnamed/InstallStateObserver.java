/*
 * Watches install-state updates and, when a non-null state's status code equals 11, passes the
 * activity to AppUpdateHelper.onUpdateDownloaded. The activity is held only weakly, so once it has
 * been collected, updates are ignored.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.play.core.install.InstallState;

import java.lang.ref.WeakReference;

public final class InstallStateObserver implements Observer {
    public final WeakReference activityRef;

    public InstallStateObserver(WeakReference wr) {
        activityRef = wr;
    }

    /**
     * @param obj installState
     */
    @Override
    public final void onChanged(Object obj) {
        // A value that is not an InstallState fails this cast with ClassCastException; null passes
        // and is skipped below.
        InstallState installState = (InstallState) obj;
        if (installState != null && installState.屭() == 11) {
            FragmentActivity activity = (FragmentActivity) activityRef.get();
            if (activity != null) {
                AppUpdateHelper.onUpdateDownloaded(activity);
            }
        }
    }
}
