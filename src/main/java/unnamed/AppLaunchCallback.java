/*
 * Handles the result of launching one intent from a shared list, identified by index. On success
 * it starts the intent's activity and shows the component name with the current screen state; on
 * failure it reports the exception with the component name. onComplete then either schedules the
 * next index after 2000 ms or stops the worker, so the list is walked one intent at a time.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

public final class AppLaunchCallback implements ApiCallbacks.Callback {

    /**
     * The same list is passed to every chained callback, and index must be a valid position in it.
     */
    public final ArrayList intents;
    public final int index;
    public final CoreApp app;

    public AppLaunchCallback(ArrayList intents, int index, CoreApp app) {
        this.intents = intents;
        this.index = index;
        this.app = app;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(Task2<Void> job, Exception e) {
        final Intent i = (Intent) intents.get(index);
        final ComponentName cn = i.getComponent();
        // A missing component is reported as the text "null" rather than throwing.
        final String cnStr = (cn != null) ? cn.flattenToShortString() : "null";
        BaseApp.AppAccess.reportException("failed to launch app:" + cnStr, e);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess() {
        final Intent intentatidx = (Intent) intents.get(index);
        final CoreApp activity = app;
        activity.startActivity(intentatidx);

        final ComponentName cn = intentatidx.getComponent();
        final String cnStr = (cn != null) ? cn.flattenToShortString() : "null";

        // Codes 33, 34, 18 and 17 map to labels; any other code is shown as UNKNOWN.
        final int screenState = DeviceUtil.getScreenState();
        final StringBuilder state = new StringBuilder();
        String screenStateStr;
        // Screen state codes as reported by DeviceUtil
        switch (screenState) {
            case 33: {
                screenStateStr = "ON_AND_UNLOCKED";
                break;
            }
            case 34: {
                screenStateStr = "ON_BUT_LOCKED";
                break;
            }
            case 18: {
                screenStateStr = "OFF_AND_LOCKED";
                break;
            }
            case 17: {
                screenStateStr = "OFF_BUT_UNLOCKED";
                break;
            }
            default: {
                screenStateStr = "UNKNOWN";
                break;
            }
        }

        // For example, component "a/.B" with code 33 gives "app [a/.B] opened, screen is
        // ON_AND_UNLOCKED".
        state.append("app [")
                .append(cnStr).append("] opened, screen is ");
        ReportTextUtil.appendAndShow(state, screenStateStr, activity);
    }

    @Override
    public final void onComplete() {
        // Launch the next app after a delay, or stop once the last one is done
        if (index < intents.size() - 1) {
            // With three intents, indexes 0 and 1 schedule the next launch and index 2 stops the
            // worker.
            OpenAppsAction.launch(app, intents, index + 1, 2000L);
        } else {
            ActionExecutors.ActionExecutorsHolder.stopWorker();
        }
    }

}
