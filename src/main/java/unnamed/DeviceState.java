package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import androidx.core.os.UserManagerCompat;

import java.util.List;

/**
 * Process and device state checks.
 */
public final class DeviceState {
    /** The app's storage is usable: the user has unlocked the device since boot. */
    public static boolean isDeviceReady(Context context) {
        return context != null && UserManagerCompat.isUserUnlocked(context);
    }

    /**
     * apply() suits the main thread, which must not block on disk; elsewhere commit() makes the
     * write finish before a short-lived worker ends.
     */
    public static boolean canApplyAsync() {
        return isMainThread();
    }

    /** A call is active (off-hook). */
    public static boolean isInCall() {
        return CallStateCond.getCallState2() == 2;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True for this app's main process or one of its ":name" processes. */
    public static boolean isOwnProcess(Context context, String processName) {
        String pkg = context.getPackageName();
        return processName != null && (processName.equals(pkg) || processName.startsWith(pkg + ":"));
    }

    /** Name of this process, or null when it can't be found. */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am != null ? am.getRunningAppProcesses() : null;
        if (procs != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : procs) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The user has restricted this app's background work (Android 9+), so lookups are skipped. */
    public static boolean isRestricted() {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager am = (ActivityManager) BaseApp.AppAccess.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isBackgroundRestricted();
    }

    /** A device with at least four cores counts as fast (used to bound waits). */
    public static boolean isFastDevice() {
        return CpuInfo.CPU_COUNT >= 4;
    }

    /** Ends the app's process (the exit that MainWnd schedules). */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }

    /** WebView data-directory suffix of this process (its process name), once computed. */
    public static volatile String suffix;

    /** A WebView suffix is set in the app's own processes; elsewhere WebView is disabled. */
    public static boolean isSuffixEnabled(Context context) {
        return isOwnProcess(context, getProcessName(context));
    }

    /** Computes the suffix from the process name once; later calls keep it. */
    public static void computeSuffix(Context context) {
        synchronized (DeviceState.class) {
            if (suffix == null) {
                suffix = getProcessName(context);
            }
        }
    }

    public static void clearSuffix() {
        synchronized (DeviceState.class) {
            suffix = null;
        }
    }
}
