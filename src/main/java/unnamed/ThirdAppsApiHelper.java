/*
 * Sends a command to another app as an ordered broadcast and blocks until the result comes back or
 * a timeout passes. sendCommand builds the request, posts the broadcast through a shared
 * worker-thread Handler, and then waits on the latch of a CommandResultReceiver. That receiver
 * runs last in the broadcast, copies the requested result extras and releases the latch.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThirdAppsApiHelper {
    /**
     * Created once from the worker looper and then reused; it stays null while that looper is
     * unavailable, and every call then logs and returns null.
     */
    public static Handler handler;

    @Nullable
    public static Object[] sendCommand(@NonNull String pkgName, @NonNull String action,
                                       @Nullable String permission, String cmd, Bundle data,
                                       @Nullable String valueKey, @Nullable String extraKey) {
        CoreApp context = CoreApp.InstanceHolder.getInstance();

        if (null == handler) {
            Looper l = BlockWorkerThread.GLOBAL_HOLDER.getWorkerLooper();
            if (null != l) {
                handler = new Handler(l);
            }
        }

        if (null != handler) {
            // Copied so the pkg_name, app_name and cmd entries are not written into the caller's
            // bundle.
            Bundle bundle = (null == data) ? new Bundle() : new Bundle(data);
            bundle.putString("pkg_name", context.getPackageName());
            bundle.putString("app_name", context.getProAwareTitle());
            bundle.putString("cmd", cmd);
            Intent inet = (new Intent(action)).setPackage(pkgName).
                    addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES).putExtras(bundle);
            CommandResultReceiver receiver = new CommandResultReceiver(valueKey, extraKey);
            SystemClock.elapsedRealtime();
            // The initial result code 1 is not Activity.RESULT_OK (-1), so unless a receiver in
            // the target app sets RESULT_OK, the call returns null.
            context.sendOrderedBroadcast(inet, permission, receiver, handler,
                    1, null, null);
            // wait longer when not blocking the main thread
            long timeout = (Looper.myLooper() != Looper.getMainLooper()) ? 1500L : 500L;
            try {
                // The result callback is delivered on the handler's worker thread, not on the
                // waiting one; false means no result arrived within the timeout.
                if (!receiver.latch.await(timeout, TimeUnit.MILLISECONDS)) {
                    DiagnosticLog.logInfo(context, "timeout to get data for cmd: " +
                            cmd + " within " + timeout + "ms");
                    return null;
                }

                if (receiver.resultCode.get() != Activity.RESULT_OK) {
                    return null;
                }

                // The result is [value] when no extra was read, otherwise [value, extra]; value
                // itself may be null when valueKey was null or the key was absent.
                if (null == receiver.extra) {
                    return new Object[] { receiver.value };
                } else {
                    return new Object[] { receiver.value, receiver.extra };
                }
            } catch (InterruptedException e) {
                DiagnosticLog.logInfo(context, "interrupted when getting data for cmd: " + cmd);
            }
        } else {
            DiagnosticLog.logInfo(context, "ThirdAppsApiHelper.SendValue() err, failed to prepare handler!");
        }

        return null;
    }

    public static final class CommandResultReceiver extends BroadcastReceiver {
        public final CountDownLatch latch = new CountDownLatch(1);
        public final AtomicInteger resultCode = new AtomicInteger(1);
        public Object value = null;
        public Object extra = null;
        public final String cmdKey;
        public final String valueKey;
        public final String extraKey;

        public CommandResultReceiver(@Nullable String valueKey, @Nullable String extraKey) {
            cmdKey = "cmd";
            this.valueKey = valueKey;
            this.extraKey = extraKey;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                int rc = getResultCode();
                if (rc == Activity.RESULT_OK) {
                    // Passing true makes the call return an empty bundle instead of null when no
                    // receiver attached extras.
                    Bundle bundle = getResultExtras(true);
                    bundle.getString(cmdKey);
                    if (null != valueKey) {
                        value = bundle.get(valueKey);
                    }
                    if (null != extraKey) {
                        extra = bundle.get(extraKey);
                    }
                }
                // The fields are written before countDown runs in finally, so the waiting thread
                // sees them once await returns. It is also released even if reading the extras
                // throws.
                resultCode.set(rc);
            } finally {
                latch.countDown();
            }
        }
    }
}
