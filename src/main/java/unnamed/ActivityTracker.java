package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Finds the activity on top of this app's task.
 */
public final class ActivityTracker {
    public static final class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    /** Top activity of the app's first task, or null when the app has no task. */
    public final ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).getTaskInfo().topActivity;
    }
}
