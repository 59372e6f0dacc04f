/*
 * Collects install and integrity details about the running app package from the PackageManager,
 * the APK file, assets and resources. getBuildTag formats CRC and size data for one APK entry,
 * then appends three status digits from getSignatureBits. getSignatureBits compares another APK
 * entry against values read from a masked asset. The two Compat lookups hide the API 33 change in
 * PackageManager flag types and return null instead of throwing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.TimeZone;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public final class ConfigUtils {
    /**
     * Set once at class load: bit 32 on API 35 and above, otherwise 0. It is passed as the flags
     * in getFirstInstallTime.
     */
    public static final long HIGH_FLAGS_MASK;
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Returns null for any failure, including an unknown package name, so callers must null-check.
     */
    public static ApplicationInfo getApplicationInfoCompat(PackageManager pm, String packageName, long flags) {
        try {
            if (DeviceChecks.isSdkAtLeast33()) {
                return pm.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags));
            }
            // Before API 33 the flags are an int, so only the low 32 bits survive; a
            // HIGH_FLAGS_MASK bit is dropped here.
            return pm.<ApplicationInfo>getApplicationInfo(packageName, (int) (flags & 0xFFFFFFFFL));
        } catch (Throwable ignored) {
        }
        return null;
    }

    static {
        HIGH_FLAGS_MASK = DeviceChecks.isSdkAtLeast35() ? 0x100000000L : 0L;
    }

    /**
     * Returns the package's firstInstallTime, or 0 when the lookup fails.
     */
    public static long getFirstInstallTime(Context context) {
        PackageManager pm = getPackageManagerFor(context);
        String packageName = context.getPackageName();
        long flags = HIGH_FLAGS_MASK;
        PackageInfo info = getPackageInfoCompat(pm, packageName, flags);
        if (info != null) {
            return info.firstInstallTime;
        }
        return 0L;
    }

    /**
     * Builds "#CRC:compressed:size" plus three digits and a closing "#", for example "#0:0:0222#"
     * when the entry is absent and getSignatureBits returns all -1. If the encoded name is null,
     * the result is just "##".
     */
    public static String getBuildTag(Context ctx) {
        StringBuilder sb = new StringBuilder("#");
        try {
            String encoded = DigestUtils.xorEncrypt("IAMPBxYdB20LCww", "Context");
            if (encoded != null) {
                JarFile jar = new JarFile(ctx.getPackageCodePath());
                ZipEntry entry = jar.getJarEntry(encoded);
                if (entry != null) {
                    sb.append(Long.toHexString(entry.getCrc()).toUpperCase(Locale.US));
                    sb.append(':');
                    sb.append(entry.getCompressedSize());
                    sb.append(':');
                    sb.append(entry.getSize());
                } else {
                    // An absent entry is reported as zeros in the same layout, so the field count
                    // stays fixed.
                    sb.append(Long.toHexString(0L).toUpperCase(Locale.US));
                    sb.append(':');
                    sb.append(0L);
                    sb.append(':');
                    sb.append(0L);
                }
                jar.close();
                int[] bits = getSignatureBits(ctx);
                // A -1 status is written as 2, so each status position is always a single digit:
                // 0, 1 or 2.
                sb.append(bits[0] < 0 ? 2 : bits[0]);
                sb.append(bits[1] < 0 ? 2 : bits[1]);
                sb.append(bits[2] >= 0 ? bits[2] : 2);
            }
        } catch (Exception e) {
            // The tag keeps whatever was appended before the failure and still gets its closing
            // "#".
            BaseApp.AppAccess.reportException("get build tag err:", e);
        }
        sb.append('#');
        return sb.toString();
    }

    /**
     * Returns three statuses (time, size, CRC): 1 means match, 0 means mismatch, -1 means not
     * checked. An asset first word of 0 or less, a missing asset or an unreadable one gives
     * {-1,-1,-1}.
     */
    public static int[] getSignatureBits(Context ctx) {
        AssetManager am = ctx.getAssets();
        long[] info = new long[2];
        String key = "Package";
        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(am.open(key.toLowerCase(Locale.US))), 1024);
                // The asset holds two hex words, each masked with a fixed XOR value
                String line = reader.readLine();
                // A null or short line, or bad hex, throws here and falls into the Throwable
                // branch, giving -1 for both words.
                info[0] = Long.parseLong(line.substring(0, 8), 16) ^ 0xFCFCCFCFL;
                info[1] = Long.parseLong(line.substring(8, 16), 16) ^ 0xCFCFFCFCL;
            } catch (FileNotFoundException e) {
                info[0] = 0L;
                info[1] = 0L;
            } catch (Throwable t) {
                info[0] = -1L;
                info[1] = -1L;
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // Only a positive first word leads to the APK entry being compared.
        if (info[0] > 0) {
            int[] validation = new int[]{-1, -1, -1};
            try {
                String encoded = DigestUtils.xorEncrypt("IAMNHxYGB0cLCzs", "Collection");
                if (encoded != null) {
                    JarFile jar = new JarFile(ctx.getPackageCodePath());
                    ZipEntry entry = jar.getJarEntry(encoded);
                    long zipTime = -1L;
                    if (entry != null) {
                        zipTime = entry.getTime();
                        if (zipTime != -1L) {
                            // getTime reads the stored entry time in the default time zone; adding
                            // that zone's offset makes the compared value independent of the
                            // device's zone.
                            zipTime += TimeZone.getDefault().getOffset(zipTime);
                        }
                    }
                    long size = 0L;
                    if (entry != null) {
                        size = entry.getSize();
                    }
                    long crc = 0L;
                    if (entry != null) {
                        crc = entry.getCrc();
                    }
                    jar.close();
                    validation[0] = zipTime == 347158862000L ? 1 : 0;
                    // The size is compared with the first unmasked word and the CRC with the
                    // second.
                    validation[1] = size == info[0] ? 1 : 0;
                    validation[2] = crc == info[1] ? 1 : 0;
                }
            } catch (Exception e2) {
                BaseApp.AppAccess.reportException(null, e2);
            }
            // When the app_gpaip resource is "1", the size and CRC slots are forced to 1 and only
            // the time result is kept.
            if (!isGpaipEnabled(ctx)) {
                return validation;
            }
            return new int[]{validation[0], 1, 1};
        }
        return new int[]{-1, -1, -1};
    }

    /**
     * True only when the app_gpaip string resource exists in this package and equals exactly "1";
     * a missing resource or id 0 gives false.
     */
    public static boolean isGpaipEnabled(Context ctx) {
        Resources res = ctx.getResources();
        Integer resId = ResourceUtils.findResourceId(res, "app_gpaip", "string", ctx.getPackageName());
        boolean found = false;
        int id = 0;
        if (resId != null) {
            id = resId;
        }
        if (id != 0) {
            found = "1".equals(ctx.getString(id));
        }
        return found;
    }

    public static PackageInfo getPackageInfoCompat(PackageManager pm, String packageName, long flags) {
        try {
            if (DeviceChecks.isSdkAtLeast33()) {
                return pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
            }
            return pm.<PackageInfo>getPackageInfo(packageName, (int) (flags & 0xFFFFFFFFL));
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Non-Application contexts use the application context's PackageManager when it is available,
     * falling back to the context's own.
     */
    public static PackageManager getPackageManagerFor(Context ctx) {
        if (!(ctx instanceof Application)) {
            Context appCtx = ctx.getApplicationContext();
            if (appCtx != null) {
                PackageManager pm = appCtx.getPackageManager();
                if (pm != null) {
                    return pm;
                }
            }
        }
        return ctx.getPackageManager();
    }
}
