/*
 * Static helpers that report SDK facts about the running app: whether legacy external storage was
 * requested, and the target and minimum SDK versions, which are cached process-wide in
 * AtomicIntegers once a nonzero value is read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppSdkInfo {

    // See ApplicationInfo#hasRequestedLegacyExternalStorage
    public static boolean hasLegacyExternalStorage(ApplicationInfo info) {
        // Below SDK 29 the answer is always true; on 29 and later the method is looked up and
        // invoked by reflection, and any failure gives false.
        if (DeviceChecks.isSdkAtLeast29()) {
            try {
                Method boolMethod = ApplicationInfo.class.getMethod("hasRequestedLegacyExternalStorage");
                Boolean ret = (Boolean) boolMethod.invoke(info);
                return BooleanUtils.isTrue(ret);
            } catch (Throwable ignored) {
            }
            return false;
        }
        return true;
    }

    public static int getTargetSdk(Context context) {
        int targetSdk = targetSdkCache.get();
        // A cached 0 also means "not read yet", so a null ApplicationInfo or a stored target of 0
        // makes the next call read again.
        if (targetSdk == 0) {
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null) {
                targetSdkCache.set(info.targetSdkVersion);
            } else {
                targetSdkCache.set(0);
            }
        }
        return targetSdkCache.get();
    }

    public static int getMinSdk(Context context) {
        int minSdk = minSdkCache.get();
        if (minSdk == 0) {
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null) {
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices record
                // 1.
                if (Build.VERSION.SDK_INT >= 24) {
                    minSdkCache.set(info.minSdkVersion);
                } else {
                    minSdkCache.set(1);
                }
            } else {
                minSdkCache.set(0);
            }
        }
        return minSdkCache.get();
    }

    /**
     * Shared by every caller in the process; the AtomicInteger makes a stored value visible across
     * threads.
     */
    public static final AtomicInteger minSdkCache = new AtomicInteger();
    public static final AtomicInteger targetSdkCache = new AtomicInteger();
}
