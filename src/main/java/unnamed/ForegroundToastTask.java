/*
 * Shows a long toast naming the app, but only when ContextUtils reports the keyguard unlocked and
 * ActivityManager lists this process with foreground importance. A null or empty process list, or
 * no entry for this pid, ends the call silently. Any Throwable is swallowed.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import com.lorsaza.gphone.ap.R;

public final class ForegroundToastTask extends ApiCallbacks.ApiCallback {
    @Override
    public void start() {
        try {
            Context context = BaseApp.AppAccess.getInstance();
            if (ContextUtils.isKeyguardLocked2(context)) {
                return;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return;
            }
            // The loop looks for this pid among the running processes and returns if the list ends
            // without a match or the match is not IMPORTANCE_FOREGROUND; only the break reaches
            // the toast.
            int myPid = android.os.Process.myPid();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                    if (appProcess.pid == myPid) {
                        if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return;
                        }
                        break;
                    }
                } else {
                    return;
                }
            }

            AtomicInteger sdk = AppSdkInfo.minSdkCache;
            //noinspection ConstantConditions
            Toast.makeText(context, context.getString(R.string.foreground_refresh_auto_confirm_toast, context.getApplicationInfo().loadLabel(PackageHelper.getPackageManager(context)).toString()), 1).show();
        } catch (Throwable ignored) {
        }
    }
}
