/*
 * Storage helpers for the app. One decides whether the app has broad file access for the running
 * OS and its target SDK. Others find per-app external directories cut back to the package folder,
 * and list removable public volume paths from StorageManager. getSdCardPath picks the first of
 * those paths, and before API 30 falls back to fixed mount points for certain manufacturers.
 * initLookupKeys fills five static strings once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public final class StorageUtil {
    public static String lookupKey1;
    public static String lookupKey2;
    public static String lookupKey3;
    public static String lookupKey4;
    public static String lookupKey5;

    static {
        String env = System.getenv("APEX_ROOT");
        if (env == null) {
            new File("/apex");
        } else {
            new File(env);
        }
    }

    public static boolean hasAllFilesAccess(Context context) {
        int targetSdk = AppSdkInfo.getTargetSdk(context);
        int os = Build.VERSION.SDK_INT;
        // OS 30+ with target 30+ uses isExternalStorageManager; OS 30+ with an older target, or OS
        // 29 with target 29+, uses the legacy storage flag; anything else is true, e.g. OS 29 with
        // target 28.
        if (os >= 30) {
            if (targetSdk >= 30) {
                return Environment.isExternalStorageManager();
            }
            return AppSdkInfo.hasLegacyExternalStorage(context.getApplicationInfo());
        } else if (os == 29 && targetSdk >= 29) {
            return AppSdkInfo.hasLegacyExternalStorage(context.getApplicationInfo());
        } else {
            return true;
        }
    }

    public static ArrayList<File> getExternalAppDirs(Context context) {
        ArrayList<File> results = new ArrayList<>();
        // getExternalFilesDirs can hold null entries for unavailable volumes, and those are
        // skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            String pkg = context.getPackageName();
            for (File dir : dirs) {
                if (dir != null) {
                    String path = dir.getAbsolutePath();
                    // Keeps the path up to the end of the package name, e.g.
                    // ".../Android/data/pkg/files" becomes ".../Android/data/pkg"; paths without
                    // the package name, or starting with it, are dropped.
                    int idx = path.indexOf(pkg);
                    if (idx > 0) {
                        results.add(new File(path.substring(0, idx + pkg.length())));
                    }
                }
            }
        }
        return results;
    }

    public static String[] getRemovableVolumePaths() {
        ArrayList result = null;
        // Without an application context the result is null.
        Context ctx = BaseApp.AppAccess.getInstance();
        if (ctx != null) {
            StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
            for (VolumeInfo volume : StorageVolumes.getVolumes(sm)) {
                // Only non-primary public volumes count, and volumes without a path are skipped.
                if (!volume.isPrimary() && volume.getType() == VolumeInfo.TYPE_PUBLIC) {
                    File path = volume.getPath();
                    if (path != null) {
                        if (result == null) {
                            result = new ArrayList();
                        }
                        result.add(path.getPath());
                    }
                }
            }
        }
        // Returns null rather than an empty array, so callers must check for null.
        if (result == null || result.size() == 0) {
            return null;
        }
        return (String[]) result.toArray(new String[0]);
    }

    public static String getSdCardPath(boolean checkIfExists) {
        String result = null;
        String[] paths = getRemovableVolumePaths();
        if (paths != null) {
            // The first non-empty path wins.
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    result = path;
                    break;
                }
            }
        }
        // Fall back to well-known mount points by manufacturer
        if (result == null && !DeviceChecks.isSdkAtLeast30()) {
            String manufacturer = Build.MANUFACTURER;
            String device = Build.DEVICE;
            if (device != null) {
                device = device.toLowerCase();
            }
            if ("samsung".equalsIgnoreCase(manufacturer)) {
                // One device prefix of this manufacturer maps to a different mount point; an
                // unmatched manufacturer, or the second one with another device, leaves result
                // null.
                if (device == null || !device.startsWith("gt-i9100")) {
                    result = "/mnt/extSdCard";
                } else {
                    result = "/storage/sdcard1";
                }
            } else if ("asus".equalsIgnoreCase(manufacturer)) {
                if (device != null && device.startsWith("me173x")) {
                    result = "/Removable/MicroSD";
                }
            } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                result = "/storage/sdcard1";
            } else if ("htc".equalsIgnoreCase(manufacturer)) {
                result = "/sdcard2";
            } else if ("fih".equalsIgnoreCase(manufacturer)) {
                result = "/storage/sdcard1";
            }
        }
        // With checkIfExists, a path that isn't on disk, including a fallback guess, becomes null.
        if (result != null && checkIfExists && !new File(result).exists()) {
            result = null;
        }
        return result;
    }

    public static void initLookupKeys() {
        // Runs only once: a non-null lookupKey1 means all keys were already filled.
        if (lookupKey1 != null) {
            return;
        }
        final String pkg = Activity.class.getName();
        // Each key comes from DigestUtils.xorEncrypt on a fixed string, with the Activity class
        // name as the second argument.
        lookupKey1 = DigestUtils.xorEncrypt("DAERHBs", pkg);
        lookupKey2 = DigestUtils.xorEncrypt("TgoBBEALCEECG19YLg8QRg", pkg);
        lookupKey3 = DigestUtils.xorEncrypt("TgMKBkAaAU0UAhUBIBARCg", pkg);
        lookupKey4 = DigestUtils.xorEncrypt("TgoBBEALCEECG19KLE4", pkg);
        DigestUtils.xorEncrypt("Th4WHQxGF0sNFl9DLhYaHQUdFQ0S", pkg);
        DigestUtils.xorEncrypt("BQsSGwwM", pkg);
        DigestUtils.xorEncrypt("DAERHBsMAA4OHlA", pkg);
        lookupKey5 = DigestUtils.xorEncrypt("Th4WHQxGF0sNFl9DLhYaHQU", pkg);
    }
}
