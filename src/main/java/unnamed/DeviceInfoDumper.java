/*
 * Collects device, display, storage, notification, permission and package state as text for a
 * diagnostic report. Each entry is written as "label:value$" plus a newline, either through
 * appendValue or by hand-written appends in the same shape, and booleans are printed as T or F.
 * appendSystemReport, appendPackageInfo, appendDisplayInfo and appendLocationInfo each write their
 * sections into the caller's StringBuilder under appendSectionHeader titles; appendSystemReport
 * also calls appendVolumeInfo, appendStorageInfo, appendStoragePath and appendDeveloperOptions.
 * buildStorageLog is separate: it returns its own string, built from recursive listDirectory walks
 * of the app's data and external directories. The class keeps no fields of its own, but it reads
 * and fills cached values held in StorageVolumes, DeviceInfoCache, ReflectiveSystemProperties,
 * StorageUtil and MemoryUtils.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.UiModeManager;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.collection.ArraySet;
import androidx.core.content.PackageManagerCompat;

import com.google.android.gms.ads.MobileAds;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

// Builds the text sections of a diagnostic report about the device, the app and its storage.
// Lines starting with '*' mark values worth a closer look.
public final class DeviceInfoDumper {

    static {
        new AtomicInteger(-1);
    }

    /**
     * Marks the line with '*' when value is true. The flag is printed as T or F through
     * appendValue, so a true value gives "*label:T$".
     */
    public static void appendTrueFlag(StringBuilder sb, String label, boolean value) {
        appendValue(sb, label, value, true, Boolean.TRUE);
    }

    /**
     * Writes one indented line for each directory, symlink or file of at least 50000 bytes inside
     * dir, indented by depth spaces. It recurses into subdirectories of at least 500000 bytes
     * while depth + 1 stays below 3, so only levels 0, 1 and 2 appear. The "(n file/dir)" header
     * counts every entry, including small files that get no line of their own. Sizes come from
     * FileUtils.directorySize for directories and File.length otherwise, with 2 passed to
     * TextFormats.formatFileSize.
     */
    public static void listDirectory(File dir, int depth, StringBuilder sb) {
        File[] files;
        // A listing that throws is turned into null and then goes through the same emptiness check
        // as an empty listing, so it writes nothing at all.
        try {
            files = dir.listFiles();
        } catch (Throwable th) {
            files = null;
        }
        boolean isSymlink;
        if (!FragmentTransactions.isEmptyArray(files)) {
            for (int i = 0; i < depth; i++) {
                sb.append(' ');
            }
            sb.append('(');
            sb.append(files.length);
            sb.append(" file/dir)\n");
            int i2 = files.length;
            for (int i3 = 0; i3 < i2; i3++) {
                File file = files[i3];
                boolean isDirectory = file.isDirectory();
                // The size is computed before the symlink test, so symlink lines also carry a
                // size.
                long length = isDirectory ? FileUtils.directorySize(file) : file.length();
                // Below API 26 java.nio.file is not available. Instead the entry is rebuilt under
                // its parent's canonical path, and if its own canonical path then differs from
                // that absolute path, the last component resolves elsewhere and the entry counts
                // as a link. Any exception leaves it counted as a plain entry.
                if (Build.VERSION.SDK_INT < 26) {
                    isSymlink = false;
                    try {
                        File parentFile;
                        // A file with no parent is compared against itself, so it only counts as a
                        // link when its own canonical and absolute paths differ.
                        if (file.getParentFile() == null) {
                            parentFile = file;
                        } else {
                            parentFile = new File(file.getParentFile().getCanonicalFile(), file.getName());
                        }
                        isSymlink = !parentFile.getCanonicalPath().equals(parentFile.getAbsolutePath());
                    } catch (Exception unused) {
                    }
                } else {
                    isSymlink = Files.isSymbolicLink(file.toPath());
                }
                // Symlinks are listed with an "(s)" marker and their canonical target whatever
                // their size, and are not descended into. If getCanonicalPath throws, whatever was
                // already appended is followed by "(s)" and a newline.
                if (isSymlink) {
                    try {
                        for (int i4 = 0; i4 < depth; i4++) {
                            sb.append(' ');
                        }
                        sb.append(file.getName());
                        sb.append(" (s) ");
                        sb.append(TextFormats.formatFileSize(length, 2));
                        sb.append(" -> ");
                        sb.append(file.getCanonicalPath());
                        sb.append("\n");
                    } catch (Exception unused3) {
                        sb.append("(s)\n");
                    }
                } else {
                    // Example: a 40000-byte file gets no line, a 60000-byte file gets "name (f)
                    // <size>", and every non-link directory gets "name (d) <size>" whatever its
                    // size.
                    if (isDirectory || length >= 50000) {
                        for (int i5 = 0; i5 < depth; i5++) {
                            sb.append(' ');
                        }
                        sb.append(file.getName());
                        sb.append(" (");
                        sb.append(isDirectory ? 'd' : 'f');
                        sb.append(") ");
                        sb.append(TextFormats.formatFileSize(length, 2));
                        sb.append('\n');
                    }
                    if (isDirectory) {
                        int i6 = depth + 1;
                        // only descend into large directories, at most three levels deep
                        if (i6 < 3 && length >= 500000L) {
                            listDirectory(file, i6, sb);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes path, total, available and, when known, removable lines for one storage location,
     * with each label prefixed "internal " or "external " according to the flag. Total and
     * available are raw byte counts from File.getTotalSpace and File.getFreeSpace. On API 26+ a
     * formatted total with one decimal follows in parentheses. For storage not known to be
     * removable, that total is first rounded by FileUtils.ceilPowerOfBase.
     */
    public static void appendStorageInfo(Context context, boolean internal, StringBuilder sb, File file) {
        Boolean isExternalStorageRemovable;
        try {
            // The File overload of isExternalStorageRemovable throws for a path that is not on a
            // known volume. The resulting null means unknown: it skips the removable line and
            // still allows the rounding above.
            isExternalStorageRemovable = Environment.isExternalStorageRemovable(file);
        } catch (Exception unused) {
            isExternalStorageRemovable = null;
        }
        String prefix = internal ? "internal " : "external ";
        sb.append(prefix);
        sb.append("files path:");
        appendFilePath(context, sb, file);
        sb.append("$\n");
        sb.append(prefix);
        sb.append("files total:");
        sb.append(file.getTotalSpace());
        if (Build.VERSION.SDK_INT >= 26) {
            long totalSpace = file.getTotalSpace();
            if (isExternalStorageRemovable == null || !isExternalStorageRemovable.booleanValue()) {
                totalSpace = FileUtils.ceilPowerOfBase(totalSpace);
            }
            sb.append("(");
            sb.append(TextFormats.formatFileSize(totalSpace, 1));
            sb.append(")");
        }
        sb.append("$\n");
        sb.append(prefix);
        sb.append("files avail:");
        sb.append(file.getFreeSpace());
        sb.append("$\n");
        if (isExternalStorageRemovable != null) {
            sb.append(prefix);
            sb.append("files removable:");
            sb.append(isExternalStorageRemovable);
            sb.append("$\n");
        }
    }

    /**
     * Writes the display section: sizes, densities, font scale and weight, color and night-mode
     * settings, UI mode type, and status and navigation bar sizes in dp. The "nature" sizes are
     * turned back to the device's natural orientation, while "cur width/height" comes straight
     * from DisplayMetrics in the current rotation. Settings that cannot be read fall back to -1,
     * 0, 1 or NaN instead of failing the section.
     */
    public static void appendDisplayInfo(Context context, StringBuilder sb) {
        ContentResolver cr = context.getContentResolver();
        Display display = ScreenUtils.getDisplay(context);
        int realWidth;
        int realHeight;
        int usableWidth;
        int usableHeight;
        appendSectionHeader("display info", sb);
        DisplayMetrics dispMetrics = new DisplayMetrics();
        display.getMetrics(dispMetrics);
        int rotation = ScreenUtils.getDisplay(context).getRotation();
        Point screenSize = new Point();
        ScreenUtils.getRealScreenSize(context, screenSize);
        realWidth = screenSize.x;
        realHeight = screenSize.y;
        // At 90 or 270 degrees width and height are exchanged. A device held sideways that reports
        // 2400x1080 is therefore written as 1080/2400, its natural shape.
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            int tmp = realWidth;
            realWidth = realHeight;
            realHeight = tmp;
        }
        appendFields(sb, "nature raw width/height", realWidth, '/', realHeight);
        // screenSize is reused here; getUsableSize overwrites both coordinates before they are
        // read.
        ScreenUtils.getUsableSize(context, screenSize);
        usableWidth = screenSize.x;
        usableHeight = screenSize.y;
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            int tmp = usableWidth;
            usableWidth = usableHeight;
            usableHeight = tmp;
        }
        appendFields(sb, "nature cur width/height", usableWidth, '/', usableHeight);
        // A smallest width of 600dp or more gets the '*' mark. The value is written with a "dp"
        // suffix.
        String sw = ScreenUtils.getSmallestWidthDp(context) >= 600.0f ? "*" : "";
        appendField(sb, sw + "smallest width", ScreenUtils.getSmallestWidthDp(context) + "dp");
        // screenLayout & 15 isolates the SCREENLAYOUT_SIZE_MASK bits, where 4 is XLARGE and 3 is
        // LARGE. An xlarge screen writes a starred xlarge line. Otherwise only the large line is
        // written, starred when the size is LARGE.
        if ((context.getResources().getConfiguration().screenLayout & 15) >= 4) {
            appendTrueFlag(sb, "xlarge screen", true);
        } else {
            appendTrueFlag(sb, "large screen", (context.getResources().getConfiguration().screenLayout & 15) >= 3);
        }
        appendField(sb, "rotation", ScreenUtils.rotationName(rotation));
        appendFields(sb, "cur width/height", dispMetrics.widthPixels, '/', dispMetrics.heightPixels);
        // -1 is the default when the setting is absent, so a missing accelerometer_rotation prints
        // -1 instead of failing.
        appendValue(sb, "acce_rotation", Settings.System.getInt(cr, "accelerometer_rotation", -1), false, null);
        // The user_rotation value, or the -1 default, is turned into text by
        // ScreenUtils.rotationName.
        appendField(sb, "user_rotation", ScreenUtils.rotationName(Settings.System.getInt(cr, "user_rotation", -1)));
        appendValue(sb, "density", dispMetrics.density, false, null);
        appendValue(sb, "scaled_density", dispMetrics.scaledDensity, false, null);
        // defaultDensity stays 0 when the window manager service cannot be obtained, and becomes
        // -1 when the service is obtained but getInitialDisplayDensity fails. The line is only
        // written on API 24+.
        int defaultDensity = 0;
        if (Build.VERSION.SDK_INT >= 24) {
            Object obj = null;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // WindowManagerGlobal.getWindowManagerService is a hidden static method, so it
                    // is looked up by reflection, and any failure just leaves obj null.
                    obj = Class.forName("android.view.WindowManagerGlobal").getMethod("getWindowManagerService", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception unused) {
                }
                if (obj != null) {
                    defaultDensity = -1;
                    try {
                        // The argument 0 is the default display id.
                        defaultDensity = ((Integer) obj.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE).invoke(obj, 0)).intValue();
                    } catch (Exception unused2) {
                    }
                }
            }
            appendValue(sb, "default density_dpi", defaultDensity, false, null);
        }
        appendValue(sb, "density_dpi", dispMetrics.densityDpi, false, null);
        appendValue(sb, "pixel_format", display.getPixelFormat(), false, null);
        Configuration config = context.getResources().getConfiguration();
        if (config != null) {
            appendValue(sb, "font_scale(A:cur cfg)", config.fontScale, false, null);
            // NaN is the default for a missing setting, so the system-settings font scale is
            // written only when that setting exists. A is the scale in the current Configuration
            // and B is the stored system value.
            float settingsFontScale = Settings.System.getFloat(cr, "font_scale", Float.NaN);
            if (!Float.isNaN(settingsFontScale)) {
                appendValue(sb, "font_scale(B:sys setting)", settingsFontScale, false, null);
            }
            // Font weight adjustment exists from API 31. Settings.Secure.getInt without a default
            // throws when the key is missing; that is caught and 0 is written.
            if (DeviceChecks.isSdkAtLeast31()) {
                appendValue(sb, "font_weight_adj(A:cur cfg)", TextBuilderUtils.getFontWeightAdjustment(config), false, null);
                int fontWeightAdjustment = 0;
                try {
                    fontWeightAdjustment = Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment");
                } catch (Throwable unused4) {
                }
                appendValue(sb, "font_weight_adj(B:sys setting)", fontWeightAdjustment, false, null);
            }
        }
        // A value of 1 means display inversion is on. A missing setting defaults to 0 and prints
        // F.
        boolean isDisplayInversion = Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_inversion_enabled", 0) == 1;
        appendValue(sb, "color_invert", isDisplayInversion, false, null);
        boolean isDaltonizerEnabled = AccessibilityDaltonizer.isDaltonizerEnabled(context);
        appendValue(sb, "color_grayscale", isDaltonizerEnabled, false, null);
        int systemNightMode;
        try {
            // A null UiModeManager and any exception both give -1, which then prints as
            // UNKNOWN(-1).
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
            systemNightMode = uiModeManager != null ? uiModeManager.getNightMode() : -1;
        } catch (Throwable unused5) {
            systemNightMode = -1;
        }
        // Maps the UiModeManager night modes 0 AUTO, 1 NO, 2 YES and 3 CUSTOM. Anything else,
        // including the -1 fallback, is written as UNKNOWN(n).
        String nightModeLabel = systemNightMode != 0
                ? systemNightMode != 1
                ? systemNightMode != 2
                ? systemNightMode != 3 ? StringFormatter.joinWithNumber(systemNightMode, "UNKNOWN(", ")") : "CUSTOM"
                : "YES" : "NO"
                : "AUTO";
        appendField(sb, "sys_night_mode", nightModeLabel);
        // uiMode & 48 keeps the UI_MODE_NIGHT_MASK bits: 0 is undefined, 16 is no and 32 is yes.
        // This is the app's own Configuration, which can differ from the system night mode above.
        int uiNightMode = context.getResources().getConfiguration().uiMode & 48;
        appendField(sb, "ui_night_mode", uiNightMode != 0 ? uiNightMode != 16 ? uiNightMode != 32 ? StringFormatter.joinWithNumber(uiNightMode, "UNKNOWN(", ")") : "YES" : "NO" : "UNDEFINED");
        int uiModeType;
        try {
            UiModeManager uiModeManager2 = (UiModeManager) context.getSystemService("uimode");
            // When the UiModeManager is missing or throws, type 1 (NORMAL) is assumed rather than
            // an unknown value.
            uiModeType = uiModeManager2 != null ? uiModeManager2.getCurrentModeType() : 1;
        } catch (Throwable unused6) {
            uiModeType = 1;
        }
        String modeName = "UNDEFINED";
        // Values follow Configuration.UI_MODE_TYPE_*. A value of 0 keeps the initial UNDEFINED
        // label, and anything outside 0 to 7 becomes UNKNOWN(n).
        switch (uiModeType) {
            case 0:
                break;
            case 1:
                modeName = "NORMAL";
                break;
            case 2:
                modeName = "DESK";
                break;
            case 3:
                modeName = "CAR";
                break;
            case 4:
                modeName = "TELEVISION";
                break;
            case 5:
                modeName = "APPLIANCE";
                break;
            case 6:
                modeName = "WATCH";
                break;
            case 7:
                modeName = "VR_HEADSET";
                break;
            default:
                modeName = StringFormatter.joinWithNumber(uiModeType, "UNKNOWN(", ")");
                break;
        }
        appendField(sb, "ui_mode", modeName);
        // The status bar height is read in pixels and converted through ScreenUtils.pxToDp before
        // the "dp" suffix is added.
        int statusBarHeightDp = ScreenUtils.pxToDp(StatusBarCompat.getStatusBarHeight(context));
        appendFields(sb, "status_bar_h", statusBarHeightDp, "dp");
        // Navigation bar lines are written only when a soft navigation bar is present. Otherwise a
        // single starred entry ends the section.
        if (NavigationBarUtils.hasSoftNavigationBar(context)) {
            int navBarWidthPx;
            if (NavigationBarUtils.hasSoftNavigationBar(context)) {
                Resources resources = context.getResources();
                // The width comes from the framework dimen navigation_bar_width, looked up by
                // name. A missing resource gives id 0 and a width of 0.
                Integer resId = ResourceUtils.findResourceId(resources, "navigation_bar_width", "dimen", "android");
                int id = resId == null ? 0 : resId;
                navBarWidthPx = id != 0 ? resources.getDimensionPixelSize(id) : 0;
            } else {
                navBarWidthPx = 0;
            }
            appendFields(sb, "navigation_bar_w/h", ScreenUtils.pxToDp(navBarWidthPx), '/', ScreenUtils.pxToDp(NavigationBarUtils.getNavigationBarHeight(context)), "dp");
            appendValue(sb, "navigation_gesture_mode", StatusBarCompat.isGestureNavigation(context), false, null);
            appendValue(sb, "navigation_bar_at_bottom", StatusBarCompat.isTablet(context), false, null);
            // Returning here skips the starred "no navigation bar" entry that follows.
            return;
        }
        // appendFields with no values writes an empty value, so the line reads "*navigation_bar:
        // no:$".
        appendFields(sb, "*navigation_bar: no");
    }

    /**
     * Returns a separate storage log instead of appending to a builder. The log starts with a
     * header giving the total size of the app's data directory (the parent of its cache
     * directory), followed by a listDirectory walk of it. The same then follows for the parent of
     * each external files directory. Any Throwable while building replaces the whole result with a
     * single failure message, so partial output is discarded.
     */
    public static String buildStorageLog(Context context) {
        // getParentFile returns null when the path has no parent; in that case there is nothing to
        // list.
        File cacheDir = context.getCacheDir().getParentFile();
        if (cacheDir == null) {
            return "no app storage info";
        }
        try {
            StringBuilder storage_log = new StringBuilder();
            storage_log.append("=== storage log - ");
            storage_log.append(cacheDir.getAbsolutePath());
            storage_log.append(' ');
            storage_log.append(TextFormats.formatFileSize(FileUtils.directorySize(cacheDir), 2));
            storage_log.append(" ===\n");
            // listDirectory starts at depth 0, so the log shows at most three levels below each
            // root.
            listDirectory(cacheDir, 0, storage_log);
            // getExternalFilesDirs gives one entry per shared storage volume, and an entry can be
            // null for a volume that is not available.
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                for (int i = 0; i < externalFilesDirs.length; i++) {
                    // The array is replaced in place by each entry's parent. A null entry stays
                    // null and is skipped below.
                    if (externalFilesDirs[i] != null) {
                        externalFilesDirs[i] = externalFilesDirs[i].getParentFile();
                    }
                }
                for (File rootFile : externalFilesDirs) {
                    if (rootFile != null) {
                        storage_log.append("\n=== storage log - ");
                        storage_log.append(rootFile.getAbsolutePath());
                        storage_log.append(' ');
                        storage_log.append(TextFormats.formatFileSize(FileUtils.directorySize(rootFile), 2));
                        storage_log.append(" ===\n");
                        listDirectory(rootFile, 0, storage_log);
                    }
                }
            }
            return storage_log.toString();
        } catch (Throwable th) {
            return "failed to get the app storage info, " + th;
        }
    }

    /**
     * Writes the developer-option entries, each read from Settings.Global or system properties.
     * Every entry after the first is starred only when developer options are on and the entry
     * shows the value the report flags. Values left over on a device with developer options off
     * are therefore shown unmarked. Settings that cannot be read count as off.
     */
    public static void appendDeveloperOptions(Context context, StringBuilder sb) {
        boolean devOptions;
        try {
            devOptions = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
        } catch (Exception unused) {
            devOptions = false;
        }
        appendTrueFlag(sb, "developer options", devOptions);
        boolean dontKeepActivities;
        try {
            dontKeepActivities = Settings.Global.getInt(context.getContentResolver(), "always_finish_activities", 0) != 0;
        } catch (Exception unused2) {
            dontKeepActivities = false;
        }
        sb.append(devOptions && dontKeepActivities ? "*" : "");
        sb.append("don't keep activities:");
        sb.append(dontKeepActivities);
        sb.append("$\n");
        Object activityManagerNative = null;
        try {
            // ActivityManagerNative.getDefault is a hidden API reached by reflection. When it or
            // getProcessLimit is missing, or returns null, the limit stays Integer.MIN_VALUE and
            // prints as "not defined".
            activityManagerNative = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception unused3) {
        }
        int processLimit;
        if (activityManagerNative != null) {
            try {
                Method m = activityManagerNative.getClass().getMethod("getProcessLimit", new Class[0]);
                Integer limit = (Integer) m.invoke(activityManagerNative, new Object[0]);
                if (limit != null) {
                    processLimit = limit.intValue();
                } else {
                    processLimit = Integer.MIN_VALUE;
                }
            } catch (Exception unused4) {
                processLimit = Integer.MIN_VALUE;
            }
        } else {
            processLimit = Integer.MIN_VALUE;
        }
        // -1 is the standard limit and is the only value left unstarred when developer options are
        // on; the MIN_VALUE sentinel is starred too. Example: a limit of 2 prints "background
        // process limit:2" and -1 prints "standard".
        sb.append(devOptions && processLimit != -1 ? "*" : "");
        sb.append("background process limit:");
        sb.append(processLimit >= 0 ? (Object) Integer.valueOf(processLimit) : processLimit == Integer.MIN_VALUE ? "not defined" : processLimit == -1 ? "standard" : (Object) Integer.valueOf(processLimit));
        sb.append("$\n");
        // The force-GPU property is a boolean read through ReflectiveSystemProperties.getBoolean.
        boolean forceGpu = ReflectiveSystemProperties.getBoolean("persist.sys.ui.hw");
        sb.append(devOptions && forceGpu ? "*" : "");
        sb.append("force GPU rendering:");
        sb.append(forceGpu);
        sb.append("$\n");
        int sdk = Build.VERSION.SDK_INT;
        // The setting force_allow_on_external is read from API 24; a read failure counts as false.
        if (sdk >= 24) {
            boolean forceExternal;
            if (sdk >= 24) {
                try {
                    forceExternal = Settings.Global.getInt(context.getContentResolver(), "force_allow_on_external", 0) != 0;
                } catch (Exception unused5) {
                    forceExternal = false;
                }
            } else {
                forceExternal = false;
            }
            sb.append(devOptions && forceExternal ? "*" : "");
            sb.append("force allow apps on external:");
            sb.append(forceExternal);
            sb.append("$\n");
        }
        // background_activity_starts_enabled is read from API 29; a read failure counts as false.
        if (DeviceChecks.isSdkAtLeast29()) {
            boolean allowBackgroundStart;
            if (DeviceChecks.isSdkAtLeast29()) {
                try {
                    allowBackgroundStart = Settings.Global.getInt(context.getContentResolver(), "background_activity_starts_enabled", 0) != 0;
                } catch (Exception unused6) {
                    allowBackgroundStart = false;
                }
            } else {
                allowBackgroundStart = true;
            }
            sb.append(devOptions && allowBackgroundStart ? "*" : "");
            sb.append("allow background activity starts:");
            sb.append(allowBackgroundStart);
            sb.append("$\n");
        }
        // On builds that DeviceChecks.isMiuiNotGo accepts, the miui_optimization secure setting is
        // read twice, with MIN_VALUE meaning absent. It exists when the first read is not
        // MIN_VALUE and is on when the second read is neither MIN_VALUE nor 0. Example: a value of
        // 1 prints true, an absent key prints "not exist", and 0 prints false. With developer
        // options on, the first two are starred and 0 is not.
        if (DeviceChecks.isMiuiNotGo()) {
            boolean miuiOptimizationOn = true;
            int miuiOptimization;
            if (DeviceChecks.isMiuiNotGo()) {
                miuiOptimization = Integer.MIN_VALUE;
                try {
                    miuiOptimization = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
                } catch (Exception unused7) {
                }
            } else {
                miuiOptimization = 0;
            }
            boolean miuiOptimizationExists = miuiOptimization != Integer.MIN_VALUE;
            int miuiOptimization2;
            if (DeviceChecks.isMiuiNotGo()) {
                miuiOptimization2 = Integer.MIN_VALUE;
                try {
                    miuiOptimization2 = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
                } catch (Exception unused8) {
                }
            } else {
                miuiOptimization2 = 0;
            }
            if (miuiOptimization2 == Integer.MIN_VALUE || miuiOptimization2 == 0) {
                miuiOptimizationOn = false;
            }
            sb.append(devOptions && (!miuiOptimizationExists || miuiOptimizationOn) ? "*" : "");
            sb.append("turn on MIUI optimization:");
            if (miuiOptimizationExists) {
                sb.append(miuiOptimizationOn);
            } else {
                sb.append("not exist");
            }
            sb.append("$\n");
        }
    }

    /**
     * Central writer for one entry: an optional '*', the label, ':', the value, '$' and a newline.
     * The mark is added only when highlight is set and value equals defaultValue, so value must be
     * non-null whenever highlight is true. Booleans print as T or F, and other values go through
     * StringBuilder.append, so null prints as "null". Example: appendValue(sb, "enabled", "none",
     * true, "none") writes "*enabled:none$".
     */
    public static void appendValue(StringBuilder sb, String label, Object value, boolean highlight, Object defaultValue) {
        sb.append(highlight && value.equals(defaultValue) ? "*" : "");
        sb.append(label);
        sb.append(':');
        sb.append(value instanceof Boolean ? (Object) Character.valueOf(((Boolean) value).booleanValue() ? 'T' : 'F') : value);
        sb.append('$');
        sb.append('\n');
    }

    /**
     * Writes the location section: a grant flag for each location permission the app itself
     * requests, then the provider state. From API 31 every provider is listed with its own flag.
     * Before that, the legacy location_providers_allowed setting string is written as it is.
     */
    public static void appendLocationInfo(Context context, StringBuilder sb) {
        String provs = null;
        appendSectionHeader("location provides", sb);
        String[] permissions = PackageInfoUtil.getOwnRequestedPermissions(context);
        if (permissions != null) {
            // Only permissions the app declares are checked, so an undeclared one gets no line at
            // all. Each checked permission is starred when it is not granted.
            if (FragmentTransactions.containsElement("android.permission.ACCESS_COARSE_LOCATION", permissions)) {
                appendFalseFlag(sb, "ACCESS_COARSE_LOCATION", PermissionUtils.allGranted(context, "android.permission.ACCESS_COARSE_LOCATION"));
            }
            if (FragmentTransactions.containsElement("android.permission.ACCESS_FINE_LOCATION", permissions)) {
                appendFalseFlag(sb, "ACCESS_FINE_LOCATION", PermissionUtils.allGranted(context, "android.permission.ACCESS_FINE_LOCATION"));
            }
            // Background location exists from API 29, so it is only considered there.
            if (DeviceChecks.isSdkAtLeast29() && FragmentTransactions.containsElement("android.permission.ACCESS_BACKGROUND_LOCATION", permissions)) {
                appendFalseFlag(sb, "ACCESS_BACKGROUND_LOCATION", PermissionUtils.allGranted(context, "android.permission.ACCESS_BACKGROUND_LOCATION"));
            }
        }
        if (DeviceChecks.isSdkAtLeast31()) {
            int enabledCount = 0;
            try {
                LocationManager lm = (LocationManager) context.getSystemService("location");
                // Providers are listed only while location is switched on. Otherwise, or when the
                // manager call throws, enabledCount stays 0 and "*enabled:none" is written.
                if (lm.isLocationEnabled()) {
                    List<String> provs2 = lm.getAllProviders();
                    if (provs2 != null) {
                        for (String prov : provs2) {
                            boolean enabled = lm.isProviderEnabled(prov);
                            if (enabled) {
                                enabledCount++;
                            }
                            appendFalseFlag(sb, prov, enabled);
                        }
                    }
                }
            } catch (Throwable th) {
            }
            // The '*' is already part of the label, so the entry is marked without using the
            // highlight parameter.
            if (enabledCount == 0) {
                appendValue(sb, "*enabled", "none", false, null);
            }
            return;
        }
        try {
            provs = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
        } catch (Exception unused) {
        }
        // A null or empty setting becomes "none", and only that case is starred.
        appendValue(sb, "enabled", TextUtils.isEmpty(provs) ? "none" : provs, true, "none");
    }

    /**
     * Writes the package section in a fixed order. It covers identity and version, SDK levels,
     * build and install times, install location, memory, a signing-derived value and session
     * counters. Then come installer and referrer, unused-app restrictions, permission and
     * special-access flags, MMKV error lists and background limits, and last, for non-pro users,
     * ad and consent state. hmsVersionName and hmsVerCode are printed as the version, and
     * hmsVerCode also feeds the signing-derived value. signatureHash is appended with nothing
     * added around it when it is non-null.
     */
    public static void appendPackageInfo(Context context, String hmsVersionName, String hmsVerCode, StringBuilder sb, String signatureHash) {
        byte[] encoded;
        appendSectionHeader("package info", sb);
        // Times use the pattern yy/MM/dd HH:mm:ssZ in the US locale, so digits stay ASCII and the
        // zone appears as a numeric offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        appendField(sb, "pkg", context.getPackageName());
        appendFields(sb, "version", hmsVersionName, '(', hmsVerCode, ')');
        if (DeviceChecks.isSdkAtLeast24()) {
            appendValue(sb, "min_sdk", AppSdkInfo.getMinSdk(context), false, null);
        }
        int targetSdk = AppSdkInfo.getTargetSdk(context);
        appendValue(sb, "target_sdk", targetSdk, false, null);
        // ensureExemptions runs first so that sInitState and shouldBypass reflect its outcome. The
        // line is starred unless both are true; "call_dark_api:T/F", for example, is starred.
        ReflectionUtils.ensureExemptions();
        boolean initialized = ReflectionUtils.sInitState.get();
        boolean bypassed = ReflectionUtils.shouldBypass();
        sb.append(initialized && bypassed ? "" : "*");
        sb.append("call_dark_api:");
        sb.append(initialized ? 'T' : 'F');
        sb.append('/');
        sb.append(bypassed ? 'T' : 'F');
        sb.append("$\n");
        appendField(sb, "now", sdf.format(Long.valueOf(System.currentTimeMillis())));
        long buildTime;
        try {
            // The name of the jar entry to inspect comes from DigestUtils.xorEncrypt. A null name
            // skips the jar and leaves buildTime at 0.
            String buildTimeEntry = DigestUtils.xorEncrypt("Mw0CGBICFmMFCxk", "PackageManager");
            if (buildTimeEntry != null) {
                JarFile jarFile = new JarFile(context.getPackageCodePath());
                JarEntry buildTimeJarEntry = jarFile.getJarEntry(buildTimeEntry);
                if (buildTimeJarEntry != null) {
                    // The entry's time is shifted by the default time zone offset at that instant.
                    // -1 means the jar holds no time for the entry and is kept as it is, and a
                    // missing entry also gives -1.
                    buildTime = buildTimeJarEntry.getTime();
                    if (buildTime != -1L) {
                        buildTime += TimeZone.getDefault().getOffset(buildTime);
                    }
                } else {
                    buildTime = -1L;
                }
                jarFile.close();
            } else {
                buildTime = 0L;
            }
        } catch (Exception e) {
            // Errors are reported and the time becomes 0, so 0 and -1 tell a failure apart from a
            // missing entry.
            BaseApp.AppAccess.reportException("get build time err:", e);
            buildTime = 0L;
        }
        // The first element is written raw and the second, a fixed value, is formatted with the
        // same date pattern. The result is "build_time:<raw>:<formatted>$".
        long[] buildTimes = {buildTime, 1760600844014L};
        appendFields(sb, "build_time", buildTimes[0], ':', sdf.format(Long.valueOf(buildTimes[1])));
        appendField(sb, "build_tag", ConfigUtils.getBuildTag(context));
        if (ConfigUtils.isGpaipEnabled(context)) {
            appendValue(sb, "build_gpaip", Boolean.TRUE, false, null);
        }
        appendField(sb, "1st install", sdf.format(Long.valueOf(PackageHelper.getInstallTime(context))));
        PackageInfo pi = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), context.getPackageName(), PackageHelper.PACKAGE_FLAGS);
        // A missing PackageInfo formats time 0, the epoch, rather than failing.
        appendField(sb, "last update", sdf.format(Long.valueOf(pi != null ? pi.lastUpdateTime : 0L)));
        // Dual-app detection works on the files path: either a /999/ segment or more dots than
        // expected. Example: /data/user/0/com.example.app/files has 2 dots, below the limit of 4,
        // so it is not dual. A path containing ".addon." is allowed up to 6 dots.
        String filesDir = context.getFilesDir().getPath();
        boolean dualApp = false;
        if (filesDir.contains("/999/")) {
            dualApp = true;
        } else {
            int dotCount = 0;
            int dotLimit = 4;
            for (int i = 0; i < filesDir.length(); i++) {
                if (filesDir.charAt(i) == '.') {
                    dotCount++;
                }
            }
            if (filesDir.contains(".addon.")) {
                dotLimit = 6;
            }
            if (dotCount > dotLimit) {
                dualApp = true;
            }
        }
        appendTrueFlag(sb, "dual app", dualApp);
        boolean sysapp = false;
        PackageManager pm = PackageHelper.getPackageManager(context);
        if (pm != null) {
            ApplicationInfo appInfo = PackageHelper.getApplicationInfo(pm, context.getPackageName(), PackageHelper.PACKAGE_FLAGS);
            // 129 is FLAG_SYSTEM (1) plus FLAG_UPDATED_SYSTEM_APP (128), so an updated
            // preinstalled app also counts as a system app.
            if (appInfo != null && (appInfo.flags & 129) != 0) {
                sysapp = true;
            }
        }
        appendTrueFlag(sb, "sys app", sysapp);
        String sourceDir = null;
        String packageName = null;
        if (applicationInfo != null) {
            sourceDir = applicationInfo.sourceDir;
            packageName = applicationInfo.packageName;
        }
        // The base APK is searched in order: ApplicationInfo.sourceDir (or /data/app/<pkg>.apk
        // when that is null), then /system/app/<pkg>.apk, then /system/priv-app/<pkg>.apk. The
        // first existing file wins, and "null" is printed when none exists or the package name is
        // empty.
        File baseApk = null;
        if (!TextUtils.isEmpty(packageName)) {
            if (sourceDir == null) {
                sourceDir = SessionEventTransformer.concat3("/data/app/", packageName, ".apk");
            }
            baseApk = new File(sourceDir);
            if (!baseApk.exists()) {
                baseApk = new File(SessionEventTransformer.concat3("/system/app/", packageName, ".apk"));
                if (!baseApk.exists()) {
                    baseApk = new File(SessionEventTransformer.concat3("/system/priv-app/", packageName, ".apk"));
                    if (!baseApk.exists()) {
                        baseApk = null;
                    }
                }
            }
        }
        appendField(sb, "apk base", baseApk == null ? null : baseApk.getAbsolutePath());
        // Split APK paths are printed only when the array is non-null.
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null) {
            appendField(sb, "apk split", Arrays.toString(splitSourceDirs));
        }
        String packageNameStored = context.getPackageName();
        boolean onSd = false;
        ApplicationInfo installedInfo = PackageHelper.getApplicationInfo(PackageHelper.getPackageManager(context), packageNameStored, PackageHelper.PACKAGE_FLAGS);
        if (installedInfo != null) {
            // 262144 is ApplicationInfo.FLAG_EXTERNAL_STORAGE, which marks an app installed on
            // external storage; that case is starred. On API 26+ the storage UUID follows in
            // parentheses.
            if ((installedInfo.flags & 262144) != 0) {
                onSd = true;
            }
        }
        sb.append(onSd ? "*" : "");
        sb.append("on SD:");
        sb.append(onSd);
        if (Build.VERSION.SDK_INT >= 26) {
            sb.append('(');
            sb.append(applicationInfo.storageUuid);
            sb.append(')');
        }
        sb.append("$\n");
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // MemoryUtils.cacheHolder is a shared array. Its first slot is overwritten with this
        // process id before the query, so it keeps whatever pid was written last.
        int[] pids = MemoryUtils.cacheHolder;
        pids[0] = android.os.Process.myPid();
        long memInformation = 0;
        try {
            Debug.MemoryInfo[] memInfoArray = am.getProcessMemoryInfo(pids);
            if (memInfoArray != null && memInfoArray.length != 0) {
                // getTotalPss is in kilobytes, hence the multiplication by 1024 to get bytes. A
                // failed or empty query leaves 0.
                memInformation = memInfoArray[0].getTotalPss() * 1024L;
            }
        } catch (Exception unused2) {
            memInformation = 0;
        }
        // 1048576 is FLAG_LARGE_HEAP; when it is set the large memory class applies. The class is
        // in megabytes, so 256 becomes 268435456 bytes for the max_heap part.
        int memoryClass = (context.getApplicationInfo().flags & 1048576) != 0 ? am.getLargeMemoryClass() : am.getMemoryClass();
        appendFields(sb, "mem", "used/", TextFormats.formatFileSize(memInformation, 2), ",max_heap/", TextFormats.formatFileSize(memoryClass * 1048576L, 2));
        // When the device or the app's minimum SDK is below 24, the certificate is read from a jar
        // entry of the APK. Otherwise PackageInfoUtil supplies the signing certificate. Either
        // way, encoded ends up holding the certificate bytes or null.
        if (Build.VERSION.SDK_INT < 24 || AppSdkInfo.getMinSdk(context) < 24) {
            JarFile jarFile2 = null;
            try {
                // The entry name comes from DigestUtils.xorEncrypt and is used as a path inside
                // the APK.
                String manifestEntryName = DigestUtils.xorEncrypt("AxsCFAobASkoABkTESAAXB0MAQ", "BufferedInputStream");
                jarFile2 = new JarFile(context.getPackageCodePath());
                JarEntry manifestJarEntry = jarFile2.getJarEntry(manifestEntryName);
                Certificate[] certs = null;
                if (manifestJarEntry != null) {
                    byte[] buffer = new byte[2048];
                    BufferedInputStream inputStream = null;
                    try {
                        inputStream = new BufferedInputStream(jarFile2.getInputStream(manifestJarEntry));
                        // the entry has to be read completely before its certificates are available
                        do {
                        } while (inputStream.read(buffer, 0, 2048) != -1);
                        certs = manifestJarEntry.getCertificates();
                        try {
                            inputStream.close();
                        } catch (Throwable th) {
                        }
                    } catch (Throwable th) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th2) {
                            }
                        }
                        certs = null;
                    }
                }
                // Only the first certificate of the entry is used.
                if (certs != null) {
                    encoded = certs[0].getEncoded();
                } else {
                    encoded = null;
                }
            } catch (Throwable th3) {
                encoded = null;
            }
            if (jarFile2 != null) {
                try {
                    jarFile2.close();
                } catch (Throwable th4) {
                }
            }
        } else {
            Signature signature = PackageInfoUtil.getSigningCertificate(context);
            encoded = signature != null ? signature.toByteArray() : null;
        }
        String pkgStr;
        // Builds a mixed digest. It takes the SHA-1 hex of (MD5 hex of the certificate +
        // hmsVerCode + package name) and replaces the last seven characters with two characters of
        // the certificate's SHA-1 followed by the digest's own last five. With 40-character hex
        // strings the result keeps 33 + 2 + 5 = 40 characters. A missing certificate prints "null"
        // and a digest failure prints "error".
        if (encoded == null) {
            pkgStr = "null";
        } else {
            String certSha1 = DigestUtils.sha1Hex(encoded);
            if (certSha1 != null) {
                String signedSource = DigestUtils.md5Hex(encoded) + hmsVerCode + context.getPackageName();
                String signedHash;
                if (signedSource != null && signedSource.length() > 0) {
                    signedHash = DigestUtils.sha1Hex(signedSource.getBytes());
                } else {
                    signedHash = null;
                }
                if (signedHash != null) {
                    // The two certificate characters are those at length-5 and length-4; for a
                    // 40-character value these are indexes 35 and 36.
                    pkgStr = signedHash.substring(0, signedHash.length() - 7) + certSha1.substring(certSha1.length() - 5, certSha1.length() - 3) + signedHash.substring(signedHash.length() - 5);
                } else {
                    pkgStr = "error";
                }
            } else {
                pkgStr = "error";
            }
        }
        appendField(sb, "pkg", pkgStr);
        // Session statistics are written only when the application instance exists. loadSession is
        // called before the counters are read and again before avgSessionLength is read. All
        // durations are milliseconds divided by 1000, so 125000 becomes 125s.
        BaseApp baseAppInstance = BaseApp.AppAccess.getInstance();
        if (baseAppInstance != null) {
            baseAppInstance.loadSession();
            appendValue(sb, "sess cnt", baseAppInstance.sessionCount, false, null);
            baseAppInstance.getSessionDuration();
            Long sessFgSec = Long.valueOf(baseAppInstance.sessionForegroundTime / 1000);
            Long totalFgSec = Long.valueOf(baseAppInstance.getSessionDuration() / 1000);
            baseAppInstance.loadSession();
            appendFields(sb, "sess time", "ad/", sessFgSec, "s,", "cu/", totalFgSec, "s,", "av/", Long.valueOf(baseAppInstance.avgSessionLength / 1000), 's');
        }
        String installerPackage = PackageHelper.getPackageManager(context).getInstallerPackageName(context.getPackageName());
        // Any installer other than com.android.vending, including no installer at all, is starred.
        // An empty installer name prints as null.
        sb.append("com.android.vending".equals(installerPackage) ? "" : "*").append("installer:").append(TextUtils.isEmpty(installerPackage) ? null : installerPackage).append("$\n");
        sb.append("referrer:");
        // Referrer parts are joined with commas in the order s, m, c, rc, ib, iv. noSource turns
        // false once any part has been written, and that decides whether a comma goes first.
        // Example: only utm_medium "cpc" and iv "3" give "referrer:m/cpc,iv/3$". A null map prints
        // "none".
        Map<String, String> referrerParams = InstallReferrerUtil.getReferrerParams(context);
        if (referrerParams == null) {
            sb.append("none");
        } else {
            boolean noSource = true;
            String utmSource = referrerParams.get("utm_source");
            if (utmSource != null) {
                sb.append("s/").append(utmSource);
                noSource = false;
            }
            String utmMedium = referrerParams.get("utm_medium");
            if (utmMedium != null) {
                if (!noSource) {
                    sb.append(",");
                }
                sb.append("m/").append(utmMedium);
                noSource = false;
            }
            String utmCampaign = referrerParams.get("utm_campaign");
            if (utmCampaign != null) {
                if (!noSource) {
                    sb.append(",");
                }
                sb.append("c/").append(utmCampaign);
                noSource = false;
            }
            SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
            // rc and ib are millisecond times kept in the referrer preferences. 0, the default
            // passed in, means absent, and that part is skipped.
            long receivedAt = InstallReferrerUtil.getPrefs(context).getLong(0L, "rc");
            if (receivedAt != 0) {
                if (!noSource) {
                    sb.append(",");
                }
                sb.append("rc/").append(fmt.format(Long.valueOf(receivedAt)));
                noSource = false;
            }
            long installedAt = InstallReferrerUtil.getPrefs(context).getLong(0L, "ib");
            if (installedAt != 0) {
                if (!noSource) {
                    sb.append(",");
                }
                sb.append("ib/").append(fmt.format(Long.valueOf(installedAt)));
                noSource = false;
            }
            String iv = InstallReferrerUtil.getPrefs(context).getString("iv", null);
            if (!TextUtils.isEmpty(iv)) {
                if (!noSource) {
                    sb.append(",");
                }
                sb.append("iv/").append(iv);
            }
        }
        sb.append("$\n");
        // The compat future is waited on for at most 3 seconds; a timeout or failure leaves 0,
        // which prints as ERROR. Codes follow PackageManagerCompat's UNUSED_APP_RESTRICTION
        // constants, and every state except DISABLED (2) is starred.
        Future<Integer> future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context);
        int unusedPackagesState = 0;
        try {
            unusedPackagesState = ((Number) future.get(3, TimeUnit.SECONDS)).intValue();
        } catch (Exception unused3) {
        }
        String unusedVerboseState;
        switch (unusedPackagesState) {
            case 0:
                unusedVerboseState = "ERROR";
                break;
            case 1:
                unusedVerboseState = "FEATURE_NOT_AVAILABLE";
                break;
            case 2:
                unusedVerboseState = "DISABLED";
                break;
            case 3:
                unusedVerboseState = "API_30_BACKPORT";
                break;
            case 4:
                unusedVerboseState = "API_30";
                break;
            case 5:
                unusedVerboseState = "API_31";
                break;
            default:
                unusedVerboseState = StringFormatter.joinWithNumber(unusedPackagesState, "UNKNOWN(", ")");
                break;
        }
        if (unusedPackagesState == 2) {
            appendField(sb, "auto remove permissions", unusedVerboseState);
        } else {
            appendField(sb, "*auto remove permissions", unusedVerboseState);
        }
        boolean needPipPermission = false;
        // The PiP app-op is checked only when the device has the picture-in-picture feature and
        // the app has a PiP activity. A check that throws writes nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            needPipPermission = PackageHelper.getPackageManager(context).hasSystemFeature("android.software.picture_in_picture");
        }
        if (needPipPermission && PipPermissionUtils.hasPictureInPictureActivity(context, context.getPackageName())) {
            try {
                appendFalseFlag(sb, "allow-pip permission", PipPermissionUtils.isPipOpAllowed(context));
            } catch (Throwable th4) {
            }
        }
        // deniedPermissions keeps the full array returned by getDeniedPermissions. The print loop
        // skips entries that are granted, but the later special-access checks test membership in
        // the whole array. An exception leaves it null, which skips those checks.
        String[] deniedPermissions = null;
        try {
            PackageHelper.getPackageManager(context);
            context.getPackageName();
            deniedPermissions = PackageInfoUtil.getDeniedPermissions(context, context.getPackageName());
            if (deniedPermissions != null) {
                sb.append("denied permissions:");
                for (String denied : deniedPermissions) {
                    // Each permission that is still not granted goes on its own indented line,
                    // with any android.permission. prefix removed. The "$" terminator comes after
                    // the last one.
                    if (!TextUtils.isEmpty(denied) && !PermissionUtils.allGranted(context, denied)) {
                        sb.append('\n');
                        sb.append("  ");
                        if (denied.startsWith("android.permission.")) {
                            denied = denied.substring("android.permission.".length());
                        }
                        sb.append(denied);
                    }
                }
                sb.append("$\n");
            } else {
                sb.append("denied permissions:$\n");
            }
        } catch (Throwable th5) {
            deniedPermissions = null;
        }
        appendFalseFlag(sb, "mmkv_so_loaded", MmkvManager.isLibraryLoaded());
        // keysWithFlag is called with the bit values 1, 2 and 4 for the create, crc and
        // file-length lists. Each list is written only when it is non-null.
        ArrayList<String> createErr = MmkvManager.keysWithFlag(1);
        if (createErr != null) {
            appendValue(sb, "*mmkv_create_err", createErr, false, null);
        }
        ArrayList<String> crcErr = MmkvManager.keysWithFlag(2);
        if (crcErr != null) {
            appendValue(sb, "*mmkv_crc_err", crcErr, false, null);
        }
        ArrayList<String> sizeErr = MmkvManager.keysWithFlag(4);
        if (sizeErr != null) {
            appendValue(sb, "*mmkv_flen_err", sizeErr, false, null);
        }
        if (signatureHash != null) {
            sb.append(signatureHash);
        }
        // From API 26, a target SDK of 26 or more writes "sys blocks bg activity:T" without
        // consulting app-ops. Below that target the app-op mode decides: mode 2 is starred as a
        // system block, mode 1 is starred as a user block, and any other mode prints false. Both
        // forms append the mode name.
        if (Build.VERSION.SDK_INT >= 26) {
            if (targetSdk >= 26) {
                appendValue(sb, "sys blocks bg activity", Boolean.TRUE, false, null);
            } else {
                int bgStartMode = AppOpsHelper.checkOp(context, 63, android.os.Process.myUid(), context.getPackageName());
                if (bgStartMode == 2) {
                    sb.append("*sys blocks bg activity:true");
                    sb.append(" (");
                    sb.append(AppOpsHelper.modeToString(bgStartMode));
                    sb.append(")$\n");
                } else {
                    boolean userBlocked = bgStartMode == 1;
                    sb.append(userBlocked ? "*" : "");
                    sb.append("user blocks bg activity:");
                    sb.append(userBlocked);
                    sb.append(" (");
                    sb.append(AppOpsHelper.modeToString(bgStartMode));
                    sb.append(")$\n");
                }
            }
        }
        // Each special access is reported only when its permission appears in the array, and each
        // is starred when it is not granted.
        if (deniedPermissions != null) {
            if (FragmentTransactions.containsElement("android.permission.SYSTEM_ALERT_WINDOW", deniedPermissions)) {
                appendFalseFlag(sb, "can draw over other apps", PermissionUtils.canDrawOverlays(context));
            }
            if (FragmentTransactions.containsElement("android.permission.WRITE_SETTINGS", deniedPermissions)) {
                String[] requestedPerms = PackageInfoUtil.getOwnRequestedPermissions(context);
                // WRITE_SETTINGS counts as granted only when it is both requested in the manifest
                // and allowed by Settings.System.canWrite.
                boolean canModifySettings = requestedPerms != null && FragmentTransactions.containsElement("android.permission.WRITE_SETTINGS", requestedPerms) && Settings.System.canWrite(context);
                appendFalseFlag(sb, "can modify system settings", canModifySettings);
            }
            if (DeviceChecks.isTargetAtLeast30(context) && FragmentTransactions.containsElement("android.permission.MANAGE_EXTERNAL_STORAGE", deniedPermissions)) {
                appendFalseFlag(sb, "can manage external storage", PermissionUtils.hasAllFilesAccess(context));
            }
            if (FragmentTransactions.containsElement("android.permission.WAKE_LOCK", deniedPermissions)) {
                // App-op mode 0 means allowed, so any other mode reports that the screen cannot be
                // turned on.
                boolean canTurnScreenOn = AppOpsHelper.checkOp(context, 61, android.os.Process.myUid(), context.getPackageName()) == 0;
                appendFalseFlag(sb, "can turn screen on", canTurnScreenOn);
            }
        }
        // For targets of API 31+, exact-alarm access is starred when missing only if
        // SCHEDULE_EXACT_ALARM is in the permission array; otherwise it is written without the
        // mark.
        if (DeviceChecks.isTargetAtLeast31(context)) {
            boolean canExactAlarm = ExactAlarmChecker.canScheduleExactAlarms();
            boolean isUnderAlerts = deniedPermissions != null && FragmentTransactions.containsElement("android.permission.SCHEDULE_EXACT_ALARM", deniedPermissions);
            if (isUnderAlerts) {
                appendFalseFlag(sb, "can schedule exact alarm", canExactAlarm);
            } else {
                appendValue(sb, "can schedule exact alarm", canExactAlarm, false, null);
            }
        }
        // Starred when the app is not exempt from battery optimization.
        appendFalseFlag(sb, "doze whitelist", ScreenBrightnessHelper.isIgnoringBatteryOptimizations(context));
        // The loop stops at the first installed app whose package is in autoStartPackages and for
        // which one of the device brand's known autostart or background-start screens resolves.
        // Brands without a case give false. Two of the brands fall back to a more generic settings
        // intent when their own screens do not resolve.
        AutoStartUtils autoStartUtils = (AutoStartUtils) AutoStartUtils.instance$delegate.getValue();
        Iterator<ApplicationInfo> appIterator = context.getPackageManager().getInstalledApplications(0).iterator();
        boolean deviceHasAutoStart;
        // looks for an installed vendor app that offers an autostart / background-start setting
        while (true) {
            if (!appIterator.hasNext()) {
                deviceHasAutoStart = false;
                break;
            }
            ApplicationInfo installedApp = appIterator.next();
            if (!autoStartUtils.autoStartPackages.contains(installedApp.packageName)) {
                continue;
            }
            // The brand is lowercased with Locale.ROOT so the comparisons do not depend on the
            // device language.
            String brand = Build.BRAND.toLowerCase(Locale.ROOT);
            boolean hasAutoStart;
            if (brand.equals("asus")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.asus.mobilemanager"),
                        CollectionsKt.listOf(new Intent[]{AutoStartUtils.componentIntent("com.asus.mobilemanager",
                        "com.asus.mobilemanager.powersaver.PowerSaverSettings", false),
                        AutoStartUtils.componentIntent("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity", false)}),
                        false);
            } else if (brand.equals("xiaomi") || brand.equals("poco") || brand.equals("redmi")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.miui.securitycenter"),
                        Collections.singletonList(AutoStartUtils.componentIntent("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity", false)), false);
            } else if (brand.equals("letv")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.letv.android.letvsafe"),
                        Collections.singletonList(AutoStartUtils.componentIntent("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity", false)), false);
            } else if (brand.equals("honor")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.huawei.systemmanager"),
                        Collections.singletonList(AutoStartUtils.componentIntent("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity", false)), false);
            } else if (brand.equals("huawei")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.huawei.systemmanager"),
                        CollectionsKt.listOf(new Intent[]{AutoStartUtils.componentIntent("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", false),
                        AutoStartUtils.componentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity",
                        false)}), false);
            } else if (brand.equals("oppo")) {
                if (!AutoStartUtils.hasAutoStartActivity(context, CollectionsKt.listOf(new String[]{"com.coloros.safecenter", "com.oppo.safe"}),
                        CollectionsKt.listOf(new Intent[]{AutoStartUtils.componentIntent("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity", false),
                        AutoStartUtils.componentIntent("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity", false),
                        AutoStartUtils.componentIntent("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity",
                        false)}), false)) {
                    // Fallback: an APPLICATION_DETAILS_SETTINGS intent for this package counts
                    // when any activity matches with flag 65536, MATCH_DEFAULT_ONLY. A query
                    // failure is printed and counts as false.
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        hasAutoStart = !context.getPackageManager().queryIntentActivities(intent, 65536).isEmpty();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasAutoStart = false;
                    }
                } else {
                    hasAutoStart = true;
                }
            } else if (brand.equals("vivo")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, CollectionsKt.listOf(new String[]{"com.iqoo.secure", "com.vivo.permissionmanager"}),
                        CollectionsKt.listOf(new Intent[]{AutoStartUtils.componentIntent("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", false),
                        AutoStartUtils.componentIntent("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", false),
                        AutoStartUtils.componentIntent("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", false)}), false);
            } else if (brand.equals("nokia")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.evenwell.powersaving.g3"),
                        Collections.singletonList(AutoStartUtils.componentIntent("com.evenwell.powersaving.g3",
                        "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity", false)), false);
            } else if (brand.equals("samsung")) {
                hasAutoStart = AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.samsung.android.lool"),
                        CollectionsKt.listOf(new Intent[]{AutoStartUtils.componentIntent("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity", false),
                        AutoStartUtils.componentIntent("com.samsung.android.lool",
                        "com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity", false),
                        AutoStartUtils.componentIntent("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity", false)}),
                        false);
            } else if (!brand.equals("oneplus")) {
                hasAutoStart = false;
            } else if (!AutoStartUtils.hasAutoStartActivity(context, Collections.singletonList("com.oneplus.security"),
                    Collections.singletonList(AutoStartUtils.componentIntent("com.oneplus.security",
                    "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity", false)), false)) {
                // Fallback: a BACKGROUND_OPTIMIZE settings action counts when canResolveAny finds
                // a handler for it.
                Intent intent = new Intent();
                intent.setAction("com.android.settings.action.BACKGROUND_OPTIMIZE");
                hasAutoStart = AutoStartUtils.canResolveAny(context, Collections.singletonList(intent));
            } else {
                hasAutoStart = true;
            }
            if (hasAutoStart) {
                deviceHasAutoStart = true;
                break;
            }
        }
        appendTrueFlag(sb, "device has autostart", deviceHasAutoStart);
        // From API 28 the background-restriction state and the standby bucket are written. Buckets
        // 30 (FREQUENT) and above are starred, so a bucket of 40 prints "*standby bucket:RARE$".
        if (Build.VERSION.SDK_INT >= 28) {
            boolean bgRestricted = false;
            if (Build.VERSION.SDK_INT >= 28) {
                ActivityManager am2 = context.getSystemService(ActivityManager.class);
                if (am2 != null) {
                    bgRestricted = am2.isBackgroundRestricted();
                }
            }
            appendTrueFlag(sb, "bg restricted", bgRestricted);
            UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
            int standbyState = usageStatsManager.getAppStandbyBucket();
            sb.append(standbyState >= 30 ? "*" : "").append("standby bucket:");
            switch (standbyState) {
                case 5:
                    sb.append("EXEMPTED");
                    break;
                case 10:
                    sb.append("ACTIVE");
                    break;
                case 20:
                    sb.append("WORKING_SET");
                    break;
                case 30:
                    sb.append("FREQUENT");
                    break;
                case 40:
                    sb.append("RARE");
                    break;
                case 45:
                    sb.append("RESTRICTED");
                    break;
                case 50:
                    sb.append("NEVER");
                    break;
                default:
                    sb.append(StringFormatter.joinWithNumber(standbyState, "UNKNOWN(", ")"));
                    break;
            }
            sb.append("$\n");
        }
        // Ad and consent lines are written only for non-pro users. A missing or throwing ads SDK
        // version call gives "0.0.0".
        if (!BaseApp.AppAccess.getInstance().isPro()) {
            String mobileVer = null;
            try {
                mobileVer = MobileAds.getVersion().toString();
            } catch (Throwable th6) {
            }
            if (mobileVer == null || mobileVer.length() == 0) {
                mobileVer = "0.0.0";
            }
            appendValue(sb, "ad version", mobileVer, false, null);
            boolean isGdprApplies = GdprConsent.isGdprApplies(context);
            boolean isPrivacyOptionsRequired = GdprConsent.isPrivacyOptionsRequired();
            // The consent block appears only when GDPR applies or privacy options are required.
            // Consent statuses 0 to 3 get names, and any other value keeps UNKNOWN(n).
            if (isGdprApplies || isPrivacyOptionsRequired) {
                appendFalseFlag(sb, "require privacy options", isPrivacyOptionsRequired);
                appendFalseFlag(sb, "in gdpr", isGdprApplies);
                int consentStatus = GdprConsent.getConsentInformation().getConsentStatus();
                String consentStatusStr = "UNKNOWN(" + consentStatus + ")";
                switch (consentStatus) {
                    case 0:
                        consentStatusStr = "UNKNOWN";
                        break;
                    case 1:
                        consentStatusStr = "NOT_REQUIRED";
                        break;
                    case 2:
                        consentStatusStr = "REQUIRED";
                        break;
                    case 3:
                        consentStatusStr = "OBTAINED";
                        break;
                }
                appendField(sb, "ad consent", consentStatusStr);
                // The basic and full consent flags are written only when GDPR applies, each
                // starred when false.
                if (isGdprApplies) {
                    appendFalseFlag(sb, "consent to show ads", GdprConsent.hasBasicConsent(context));
                    appendFalseFlag(sb, "personalized ads", GdprConsent.hasFullConsent(context));
                }
            }
        }
    }

    /**
     * Marks the line with '*' when value is false, the mirror of appendTrueFlag. A denied
     * permission, for example, writes "*ACCESS_FINE_LOCATION:F$".
     */
    public static void appendFalseFlag(StringBuilder sb, String label, boolean value) {
        appendValue(sb, label, value, true, Boolean.FALSE);
    }

    /**
     * Starts each section with a blank line, the title, and a line of 23 '=' characters.
     */
    public static void appendSectionHeader(String title, StringBuilder sb) {
        sb.append('\n');
        sb.append(title);
        sb.append('\n');
        sb.append("=======================");
        sb.append('\n');
    }

    /**
     * Lists the hidden-API VolumeInfo entries from StorageVolumes.getVolumes, then DiskInfo
     * entries from the hidden StorageManager.getDisks, one line each. Both the best-description
     * method and getDisks are found by reflection and stored in StorageVolumes static fields. The
     * lookup repeats whenever the stored Method is still null. Nothing is written when there is no
     * StorageManager.
     */
    public static void appendVolumeInfo(Context context, StringBuilder sb) {
        StorageManager sm = (StorageManager) context.getSystemService("storage");
        if (sm != null) {
            for (VolumeInfo volumeInfo : StorageVolumes.getVolumes(sm)) {
                String best = null;
                File volumeDir = volumeInfo.getPath();
                String volumeId = volumeInfo.getId();
                // "emulated;" is 9 characters long, so substring(9) is the user part of an
                // emulated volume id. Any value other than "0", for example "emulated;10", is
                // starred.
                sb.append((!volumeId.startsWith("emulated;") || "0".equals(volumeId.substring(9))) ? "" : "*");
                sb.append("volume id:").append(volumeInfo.getId()).append('(').append(volumeDir);
                if (!TextUtils.isEmpty(volumeInfo.getFsUuid())) {
                    sb.append('|').append(volumeInfo.getFsUuid());
                }
                if (!TextUtils.isEmpty(volumeInfo.getDiskId())) {
                    sb.append('|').append(volumeInfo.getDiskId());
                }
                String state_str = "STATE_UNKNOWN";
                int state = volumeInfo.getState();
                // State codes 0 to 8 map to VolumeInfo STATE_ names and any other code keeps
                // STATE_UNKNOWN. The type codes 0 to 4 below work the same way with TYPE_UNKNOWN.
                switch (state) {
                    case 0:
                        state_str = "STATE_UNMOUNTED";
                        break;
                    case 1:
                        state_str = "STATE_CHECKING";
                        break;
                    case 2:
                        state_str = "STATE_MOUNTED";
                        break;
                    case 3:
                        state_str = "STATE_MOUNTED_READ_ONLY";
                        break;
                    case 4:
                        state_str = "STATE_FORMATTING";
                        break;
                    case 5:
                        state_str = "STATE_EJECTING";
                        break;
                    case 6:
                        state_str = "STATE_UNMOUNTABLE";
                        break;
                    case 7:
                        state_str = "STATE_REMOVED";
                        break;
                    case 8:
                        state_str = "STATE_BAD_REMOVAL";
                        break;
                }
                sb.append(')').append(',').append(state_str);
                String type_str = "TYPE_UNKNOWN";
                int type = volumeInfo.getType();
                switch (type) {
                    case 0:
                        type_str = "TYPE_PUBLIC";
                        break;
                    case 1:
                        type_str = "TYPE_PRIVATE";
                        break;
                    case 2:
                        type_str = "TYPE_EMULATED";
                        break;
                    case 3:
                        type_str = "TYPE_ASEC";
                        break;
                    case 4:
                        type_str = "TYPE_OBB";
                        break;
                }
                sb.append(',').append(type_str);
                // PRIMARY_PHYSICAL is written instead of PRIMARY when both hold.
                if (volumeInfo.isPrimaryPhysical()) {
                    sb.append(',').append("PRIMARY_PHYSICAL");
                } else if (volumeInfo.isPrimary()) {
                    sb.append(',').append("PRIMARY");
                }
                if (volumeInfo.isVisible()) {
                    sb.append(',').append("VISIBLE");
                }
                // Free and total space are raw bytes separated by '/', and the rounded total is
                // added on API 26+.
                if (volumeDir != null) {
                    sb.append(',').append(volumeDir.getFreeSpace()).append('/').append(volumeDir.getTotalSpace());
                    if (Build.VERSION.SDK_INT >= 26) {
                        sb.append("(");
                        sb.append(TextFormats.formatFileSize(FileUtils.ceilPowerOfBase(volumeDir.getTotalSpace()), 1));
                        sb.append(")");
                    }
                }
                // The method is looked up lazily and kept. If the lookup fails, the failure is
                // logged and the lookup is tried again for the next volume.
                if (StorageVolumes.volumeInfoMethod == null) {
                    try {
                        StorageVolumes.volumeInfoMethod = StorageManager.class.getDeclaredMethod("getBestVolumeDescription", VolumeInfo.class);
                    } catch (NoSuchMethodException e) {
                        Logger2.logText(BaseApp.AppAccess.getInstance(), "StorageManager.getBestVolumeDescription() not found");
                    }
                }
                Method bestDescriptionMethod = StorageVolumes.volumeInfoMethod;
                if (bestDescriptionMethod != null) {
                    try {
                        best = (String) bestDescriptionMethod.invoke(sm, volumeInfo);
                    } catch (Exception ex) {
                        BaseApp.AppAccess.reportException("failed to call StorageManager.getBestVolumeDescription()", ex);
                    }
                }
                if (best != null) {
                    sb.append(',').append(best);
                }
                sb.append("$\n");
            }
            if (StorageVolumes.uuidForPathMethod == null) {
                try {
                    StorageVolumes.uuidForPathMethod = StorageManager.class.getDeclaredMethod("getDisks", new Class[0]);
                } catch (NoSuchMethodException e2) {
                    Logger2.logText(BaseApp.AppAccess.getInstance(), "StorageManager.getDisks() not found");
                }
            }
            Method getDisksMethod = StorageVolumes.uuidForPathMethod;
            List disks = null;
            if (getDisksMethod != null) {
                try {
                    Object obj = getDisksMethod.invoke(sm, new Object[0]);
                    // A result that is not a List is turned into an exception so it goes through
                    // the same report path as a failed call. disks then becomes an empty list.
                    if (!(obj instanceof List)) {
                        throw new NullPointerException("StorageManager.getDisks() returns null!");
                    }
                    disks = (List) obj;
                } catch (Exception ex2) {
                    BaseApp.AppAccess.reportException("failed to call StorageManager.getDisks()", ex2);
                }
            }
            if (disks == null) {
                disks = new ArrayList<>();
            }
            for (Object disk : disks) {
                DiskInfo diskInfo = (DiskInfo) disk;
                // Each disk line shows the id and description, then SD, USB, ADOPTABLE and
                // DEFAULT_PRIMARY marks for the ones that hold, then the size field.
                sb.append("disk id:").append(diskInfo.getId()).append('(').append(diskInfo.getDescription()).append(')');
                if (diskInfo.isSd()) {
                    sb.append(',').append("SD");
                }
                if (diskInfo.isUsb()) {
                    sb.append(',').append("USB");
                }
                if (diskInfo.isAdoptable()) {
                    sb.append(',').append("ADOPTABLE");
                }
                if (diskInfo.isDefaultPrimary()) {
                    sb.append(',').append("DEFAULT_PRIMARY");
                }
                sb.append(',').append(diskInfo.size);
                sb.append("$\n");
            }
        }
    }

    /**
     * Builds the notification section and then the system section. Notification data covers the
     * app-wide blocked state, blocked channels, each active notification, channel groups and
     * channels. The system section covers build identity, vendor OS versions, locales, boot and
     * memory, storage paths and mounts, volumes, persisted URI grants, developer options, root
     * tools, Play components, power saver and lock-screen notification settings. sb2 is only an
     * alias of sb, so everything lands in the caller's builder.
     */
    public static void appendSystemReport(Context context, StringBuilder sb) {
        StringBuilder sb2 = sb;
        appendSectionHeader("notification info", sb2);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) {
            sb2.append("*no notification manager$\n");
        } else {
            boolean enabled = NotificationHelper2.areNotificationsEnabled(context);
            // Starred when notifications are blocked for the whole app. Blocked channels are
            // listed only while notifications are enabled.
            appendTrueFlag(sb2, "user blocks noty", !enabled);
            if (enabled) {
                ArraySet<String> disabledChannels = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager manager = (NotificationManager) context.getSystemService("notification");
                    disabledChannels = new ArraySet<>();
                    for (Object obj : manager.getNotificationChannels()) {
                        NotificationChannel channel = (NotificationChannel) obj;
                        // Importance 0 is IMPORTANCE_NONE, a channel switched off. An empty set
                        // collapses to null, so no lines follow for it.
                        if (channel.getImportance() == 0) {
                            disabledChannels.add(channel.getId());
                        }
                    }
                    if (disabledChannels.size() <= 0) {
                        disabledChannels = null;
                    }
                }
                if (disabledChannels != null) {
                    for (String channelId : disabledChannels) {
                        appendField(sb2, "*user blocks noty channel", channelId);
                    }
                }
            }
            StatusBarNotification[] sns;
            try {
                sns = nm.getActiveNotifications();
            } catch (Exception ex) {
                BaseApp.AppAccess.reportException("getActiveNotifications", ex);
                sns = null;
            }
            // Each active notification gets a title line and an indented detail line; a failure to
            // fetch them is reported and leaves the list empty.
            if (sns != null && sns.length > 0) {
                context.getPackageName();
                for (StatusBarNotification notification : sns) {
                    sb2.append("noty #");
                    sb2.append(notification.getId());
                    sb2.append(":");
                    // The title and text are shortened by TextFormats.ellipsize with limits of 32
                    // and 16.
                    sb2.append(TextFormats.ellipsize(32, NotificationUtils.getExtraText(notification, "android.title")));
                    sb2.append("$\n");
                    sb2.append("  ");
                    sb2.append(TextFormats.ellipsize(16, NotificationUtils.getExtraText(notification, "android.text")));
                    Notification notyObj = notification.getNotification();
                    // 512 is Notification.FLAG_GROUP_SUMMARY.
                    if (notyObj != null && (notyObj.flags & 512) != 0) {
                        sb2.append(", group_summary");
                    }
                    if (NotificationUtils.isGroupNotification(notification)) {
                        sb2.append(", in_group(");
                        Notification notyObj2 = notification.getNotification();
                        String g = notyObj2 != null ? notyObj2.getGroup() : null;
                        sb2.append(g);
                        sb2.append(')');
                    }
                    String channelId2 = null;
                    if (Build.VERSION.SDK_INT >= 26) {
                        Notification notyObj3 = notification.getNotification();
                        if (notyObj3 != null) {
                            channelId2 = notyObj3.getChannelId();
                        }
                    }
                    if (channelId2 != null) {
                        sb2.append(", channel(");
                        sb2.append(channelId2);
                        sb2.append(')');
                    }
                    sb2.append("$\n");
                }
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // Channel groups are listed from API 28 (SDK_INT > 27), where
                // NotificationChannelGroup.isBlocked exists; blocked groups are starred.
                if (Build.VERSION.SDK_INT > 27) {
                    List<NotificationChannelGroup> channelGroups = nm.getNotificationChannelGroups();
                    if (channelGroups != null) {
                        for (NotificationChannelGroup group : channelGroups) {
                            sb2.append((Build.VERSION.SDK_INT < 28 || !group.isBlocked()) ? "" : "*");
                            sb2.append("group:");
                            sb2.append(group.getId());
                            sb2.append('(');
                            sb2.append(group.getName());
                            sb2.append(')');
                            sb2.append("$\n");
                        }
                    }
                }
                // Each channel line lists its importance and then only the features that are on,
                // for example "channel:id(Name), <importance>, sound, vibrate$". Blocked channels
                // are starred, and the lock-screen part is left out for VISIBILITY_NO_OVERRIDE
                // (-1000).
                List<NotificationChannel> channels = nm.getNotificationChannels();
                if (channels != null) {
                    for (Object channelObj : channels) {
                        NotificationChannel channel2 = (NotificationChannel) channelObj;
                        int importance = channel2.getImportance();
                        String importanceString = NotificationHelper2.importanceToString(importance);
                        boolean isBlocked = importance == 0;
                        boolean hasSound = channel2.getSound() != null;
                        boolean shouldVibrate = channel2.shouldVibrate();
                        boolean shouldShowLight = channel2.shouldShowLights();
                        boolean canBypassDnd = channel2.canBypassDnd();
                        boolean canShowBadge = channel2.canShowBadge();
                        int lockscreenVisibility = channel2.getLockscreenVisibility();
                        String visibilityString;
                        switch (lockscreenVisibility) {
                            case -1000:
                                visibilityString = "VISIBILITY_NO_OVERRIDE";
                                break;
                            case -1:
                                visibilityString = "VISIBILITY_SECRET";
                                break;
                            case 0:
                                visibilityString = "VISIBILITY_PRIVATE";
                                break;
                            case 1:
                                visibilityString = "VISIBILITY_PUBLIC";
                                break;
                            default:
                                visibilityString = StringFormatter.joinWithNumber(lockscreenVisibility, "VISIBILITY_UNKNOWN(", ")");
                                break;
                        }
                        sb2.append(isBlocked ? "*" : "");
                        sb2.append("channel:");
                        sb2.append(channel2.getId());
                        sb2.append('(');
                        sb2.append(channel2.getName());
                        sb2.append(')');
                        sb2.append(", ");
                        sb2.append(importanceString);
                        sb2.append(hasSound ? ", sound" : "");
                        sb2.append(shouldVibrate ? ", vibrate" : "");
                        sb2.append(shouldShowLight ? ", led" : "");
                        sb2.append(canShowBadge ? ", badge" : "");
                        sb2.append(canBypassDnd ? ", pass_dnd" : "");
                        if (lockscreenVisibility != -1000) {
                            sb2.append(", lock screen ");
                            sb2.append(visibilityString);
                        }
                        sb2.append("$\n");
                    }
                }
            }
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
        appendSectionHeader("system info", sb2);
        appendField(sb2, "manufacture", Build.MANUFACTURER);
        appendField(sb2, "brand", Build.BRAND);
        appendField(sb2, "device", Build.DEVICE);
        appendField(sb2, "model", Build.MODEL);
        appendField(sb2, "product", Build.PRODUCT);
        appendField(sb2, "version.release", Build.VERSION.RELEASE);
        appendField(sb2, "version.codename", Build.VERSION.CODENAME);
        appendField(sb2, "build", Build.DISPLAY);
        appendField(sb2, "security_patch", Build.VERSION.SECURITY_PATCH);
        int sdk = Build.VERSION.SDK_INT;
        appendValue(sb2, "sdk_version", sdk, false, null);
        // The preview SDK line is written only when the value is nonzero, and since it then
        // differs from the base of 0, it is always starred.
        if (Build.VERSION.PREVIEW_SDK_INT != 0) {
            appendIntegerIfDiffers(sb2, "preview_sdk_version", Build.VERSION.PREVIEW_SDK_INT, 0);
        }
        // Android One takes precedence in the label when both experiences are detected.
        boolean isAn0lOne = DeviceChecks.hasAndroidOneExperience(context);
        boolean isGoException = DeviceChecks.hasGoExperienceFeature(context);
        if (isAn0lOne || isGoException) {
            appendValue(sb2, "*google_experience", isAn0lOne ? "Android One" : "Android Go", false, null);
        }
        if (DeviceChecks.isSamsung()) {
            appendValue(sb2, "*one_ui", DeviceChecks.getOneUiVersion(), false, null);
        }
        if (DeviceChecks.isMiuiNotGo()) {
            // DeviceInfoCache fills the OS version name lazily: null means not yet read and ""
            // means the property is absent, so the hyper_os line is skipped when the property is
            // missing. osVersionCode uses Integer.MIN_VALUE as its not-yet-read mark.
            DeviceInfoCache deviceInfo = DeviceInfoCache.getInstance();
            if (deviceInfo.osVersionName == null) {
                String name = ReflectiveSystemProperties.getString("ro.mi.os.version.name", null);
                deviceInfo.osVersionName = name == null ? "" : name;
            }
            if (!deviceInfo.osVersionName.isEmpty()) {
                DeviceInfoCache deviceInfo2 = DeviceInfoCache.getInstance();
                if (deviceInfo2.osVersionName == null) {
                    String name = ReflectiveSystemProperties.getString("ro.mi.os.version.name", null);
                    deviceInfo2.osVersionName = name == null ? "" : name;
                }
                String osVersionName = deviceInfo2.osVersionName;
                DeviceInfoCache deviceInfo3 = DeviceInfoCache.getInstance();
                if (deviceInfo3.osVersionCode == Integer.MIN_VALUE) {
                    deviceInfo3.osVersionCode = ReflectiveSystemProperties.getInt("ro.mi.os.version.code");
                }
                appendFields(sb2, "*hyper_os", osVersionName, '(', deviceInfo3.osVersionCode, ')');
            }
            // The UI version name and code from DeviceChecks are written whenever this branch
            // runs.
            appendFields(sb2, "*miui_os", DeviceChecks.getMiuiUiVersionName(), '(', DeviceChecks.getMiuiVersionCode(), ')');
            int miuiOptimization;
            if (DeviceChecks.isMiuiNotGo()) {
                try {
                    miuiOptimization = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
                } catch (Exception unused) {
                    miuiOptimization = Integer.MIN_VALUE;
                }
            } else {
                miuiOptimization = 0;
            }
            // Optimization counts as on when the setting holds a nonzero value, or when it is
            // absent (MIN_VALUE) and the version code is 12 or later. A stored 0 is off. Example:
            // absent on version 11 gives F, and absent on version 13 gives T.
            boolean settingIsOn;
            if (miuiOptimization != Integer.MIN_VALUE && miuiOptimization != 0) {
                settingIsOn = true;
            } else {
                int miuiOptimization2;
                if (DeviceChecks.isMiuiNotGo()) {
                    try {
                        miuiOptimization2 = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
                    } catch (Exception unused2) {
                        miuiOptimization2 = Integer.MIN_VALUE;
                    }
                } else {
                    miuiOptimization2 = 0;
                }
                // without the setting, MIUI 12 and later count as optimization on
                settingIsOn = miuiOptimization2 == Integer.MIN_VALUE && DeviceChecks.getMiuiVersionCode() >= 12;
            }
            appendTrueFlag(sb2, "miui_optimization", settingIsOn);
        }
        boolean isLineage;
        // The lineage SDK property is cached in DeviceInfoCache, with MIN_VALUE meaning not yet
        // read. A nonzero value marks the build and is printed as "*lineage_os:v<n>". Go editions
        // skip the check.
        if (!DeviceChecks.isGoEdition()) {
            DeviceInfoCache deviceInfo = DeviceInfoCache.getInstance();
            if (deviceInfo.lineageSdkVersion == Integer.MIN_VALUE) {
                deviceInfo.lineageSdkVersion = ReflectiveSystemProperties.getInt("ro.lineage.build.version.plat.sdk");
            }
            isLineage = deviceInfo.lineageSdkVersion != 0;
        } else {
            isLineage = false;
        }
        if (isLineage) {
            DeviceInfoCache deviceInfo = DeviceInfoCache.getInstance();
            if (deviceInfo.lineageSdkVersion == Integer.MIN_VALUE) {
                deviceInfo.lineageSdkVersion = ReflectiveSystemProperties.getInt("ro.lineage.build.version.plat.sdk");
            }
            appendFields(sb2, "*lineage_os", 'v', deviceInfo.lineageSdkVersion);
        }
        // lang(cur) is the app's locale and lang(sys) the system configuration locale, which falls
        // back to Locale.getDefault when null. From API 24 the full system locale list follows.
        Locale curLocale = LocaleManager2.getLocale(context);
        appendField(sb2, "lang(cur)", LocaleManager2.toLocaleTag(curLocale));
        Locale sysLangLocale = LocaleManager2.getConfigLocale(ResourceUtils.getLocalizedResources().getConfiguration());
        if (sysLangLocale == null) {
            sysLangLocale = Locale.getDefault();
        }
        String sysLocaleTag = LocaleManager2.toLocaleTag(sysLangLocale);
        appendField(sb2, "lang(sys)", sysLocaleTag);
        if (sdk >= 24) {
            LocaleList sysLocales = ResourceUtils.getLocalizedResources().getConfiguration().getLocales();
            int key1 = sysLocales.size();
            if (key1 > 0) {
                String[] tmp = new String[key1];
                for (int i = 0; i < key1; i++) {
                    tmp[i] = LocaleManager2.toLocaleTag(sysLocales.get(i));
                }
                appendField(sb2, "lang(all_sys)", Arrays.toString(tmp));
            }
        }
        if (DeviceChecks.isSdkAtLeast24()) {
            // boot_count is a global setting read from API 24; a read failure or a missing key
            // prints 0.
            int bootCount = 0;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    ContentResolver cr = context.getContentResolver();
                    bootCount = Settings.Global.getInt(cr, "boot_count", 0);
                } catch (Exception unused) {
                }
            }
            appendValue(sb2, "boot_cnt", bootCount, false, null);
        }
        // The boot time is now minus the time elapsed since boot. Example: 1,000,000 ms now and
        // 400,000 ms elapsed give 600,000.
        long lastBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        String lastBootTimeStr = fmt.format(Long.valueOf(lastBootTime));
        appendField(sb2, "last_boot", lastBootTimeStr);
        ActivityManager memoryManager = (ActivityManager) context.getSystemService("activity");
        if (memoryManager != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            memoryManager.getMemoryInfo(mi);
            // The memory line is starred when the system reports low memory or when total RAM is
            // under 10^9 bytes; the second case also adds "/Less1GB".
            boolean belowMem1G = mi.totalMem < 1000000000L;
            appendFields(sb2, !mi.lowMemory && !belowMem1G ? "mem" : "*mem", TextFormats.formatFileSize(mi.availMem, 2), '/',
                    TextFormats.formatFileSize(mi.totalMem, 2), belowMem1G ? "/Less1GB, " : ", ", "low_threashold/",
                    TextFormats.formatFileSize(mi.threshold, 2), mi.lowMemory ? ", cur_is_low" : "");
            appendTrueFlag(sb2, "low_ram_device", MemoryUtils.isLowRamDevice(context));
        }
        // The CPU count is the number of processors currently available to the runtime.
        appendValue(sb2, "cpus", Runtime.getRuntime().availableProcessors(), false, null);
        appendValue(sb2, "external storage mgr", StorageUtil.hasAllFilesAccess(context), false, null);
        File externalStorage;
        try {
            externalStorage = Environment.getExternalStorageDirectory();
        } catch (Throwable th) {
            externalStorage = null;
        }
        String externalStoragePath = externalStorage == null ? null : externalStorage.getPath();
        // External storage under /storage/emulated/ with a user part other than 0, for example
        // /storage/emulated/10, is starred.
        boolean secondaryUserStorage = externalStoragePath != null && externalStoragePath.startsWith("/storage/emulated/") && !"0".equals(externalStoragePath.substring("/storage/emulated/".length()));
        sb2.append(secondaryUserStorage ? "*" : "");
        sb2.append("external storage path:");
        appendFilePath(context, sb2, externalStorage);
        sb2.append("$\n");
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Throwable th2) {
            externalStorageState = "unknown";
        }
        appendField(sb2, "external storage mount", externalStorageState);
        boolean isExternalStorageRemovable = Environment.isExternalStorageRemovable();
        appendValue(sb2, "external storage removable", isExternalStorageRemovable, false, null);
        boolean isEmulated;
        try {
            isEmulated = Environment.isExternalStorageEmulated();
        } catch (Throwable th4) {
            isEmulated = false;
        }
        appendValue(sb2, "external storage emulated", isEmulated, false, null);
        if (externalStorage != null) {
            try {
                // Available space is availableBlocks × blockSize, so 1,000,000 blocks of 4096
                // bytes give 4,096,000,000. The formatted total in parentheses is added only for
                // emulated storage on API 26+, and ceilPowerOfBase rounds it unless the storage is
                // removable.
                StatFs statFs = new StatFs(externalStorage.getPath());
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                sb2.append("external storage total:");
                try {
                    sb2.append(StorageInfo.totalBytes(statFs));
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean isExternalStorageEmulated;
                        try {
                            isExternalStorageEmulated = Environment.isExternalStorageEmulated();
                        } catch (Throwable th5) {
                            isExternalStorageEmulated = false;
                        }
                        if (isExternalStorageEmulated) {
                            sb2.append("(");
                            sb2.append(TextFormats.formatFileSize((isExternalStorageRemovable || Build.VERSION.SDK_INT < 26) ? StorageInfo.totalBytes(statFs) : FileUtils.ceilPowerOfBase(StorageInfo.totalBytes(statFs)), 1));
                            sb2.append(")");
                        }
                    }
                    sb2.append("$\n");
                    appendValue(sb2, "external storage avail", availableBlocks * blockSize, false, null);
                } catch (Exception unused) {
                }
            } catch (Exception unused) {
            }
        }
        try {
            // Each non-null external files directory gets its path, total, available and removable
            // lines through appendStorageInfo.
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                for (File volumeRoot : externalFilesDirs) {
                    if (volumeRoot != null) {
                        appendStorageInfo(context, false, sb2, volumeRoot);
                    }
                }
            }
        } catch (Throwable unused6) {
        }
        // initLookupKeys fills the StorageUtil lookup strings used below. The mount table is read
        // from the file named by lookupKey5, keeping non-blank trimmed lines after an initial
        // "file" entry. If reading fails, the command in lookupKey1 is run instead and its output
        // lines are used.
        StorageUtil.initLookupKeys();
        ArrayList<String> mountsLines;
        BufferedReader bufferedReader = null;
        try {
            mountsLines = new ArrayList<>();
            mountsLines.add("file");
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(StorageUtil.lookupKey5)));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String trimmed = line.trim();
                if (trimmed.length() != 0) {
                    mountsLines.add(trimmed);
                }
            }
        } catch (Exception unused8) {
            mountsLines = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused9) {
                }
            }
        }
        if (mountsLines == null) {
            StorageUtil.initLookupKeys();
            mountsLines = AppOpsHelper.runCommand(new String[]{StorageUtil.lookupKey1});
        }
        Object[] asecInfo;
        if (mountsLines == null) {
            asecInfo = null;
        } else {
            // Every line is trimmed and null lines become empty, so the prefix and token tests
            // below also work on command output.
            int N = mountsLines.size();
            for (int i2 = 0; i2 < N; i2++) {
                String line2 = mountsLines.get(i2);
                mountsLines.set(i2, line2 == null ? "" : line2.trim());
            }
            String asecPointString = StorageUtil.lookupKey3;
            String devString = StorageUtil.lookupKey4;
            String voldString = StorageUtil.lookupKey2;
            boolean useVold = false;
            String asecDevicePath = null;
            // the device mounted on the asec mount point, preferring a device node
            for (String line : mountsLines) {
                // useVold records whether any scanned line starts with the lookupKey2 prefix; it
                // enables the two fallback searches.
                if (!useVold && line.startsWith(voldString)) {
                    useVold = true;
                }
                // A line qualifies when the asec point string appears after its start, its first
                // space-separated token starts with lookupKey4, and its second token equals the
                // asec point exactly. Example: in "A B rest", A is the device and B is the mount
                // point.
                if (line.indexOf(asecPointString) <= 0) {
                    continue;
                }
                int end = line.indexOf(' ');
                if (end <= 0) {
                    continue;
                }
                String device = line.substring(0, end);
                if (!device.startsWith(devString)) {
                    continue;
                }
                int pathBegin = end + 1;
                int pathEnd = line.indexOf(' ', pathBegin);
                if (pathEnd > 0 && line.substring(pathBegin, pathEnd).equals(asecPointString)) {
                    asecDevicePath = device;
                    break;
                }
            }
            // First fallback: the first line whose first token starts with lookupKey4, whatever
            // its mount point.
            if (asecDevicePath == null && useVold) {
                for (String line : mountsLines) {
                    if (line.startsWith(devString)) {
                        int end = line.indexOf(' ');
                        if (end > 0) {
                            asecDevicePath = line.substring(0, end);
                            break;
                        }
                    }
                }
            }
            // Second fallback, reached only when the first finds nothing: a device starting with
            // the lookupKey2 prefix that is mounted exactly at the asec point.
            if (asecDevicePath == null && useVold) {
                for (String line : mountsLines) {
                    if (line.indexOf(asecPointString) > 0) {
                        int end = line.indexOf(' ');
                        if (end > 0) {
                            String device = line.substring(0, end);
                            if (device.startsWith(voldString)) {
                                int pathBegin = end + 1;
                                int pathEnd = line.indexOf(' ', pathBegin);
                                if (pathEnd > 0 && line.substring(pathBegin, pathEnd).equals(asecPointString)) {
                                    asecDevicePath = device;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The asec directory is the second token of the first line for that device whose mount
            // point is not the asec point itself.
            String asecDirPath = null;
            if (asecDevicePath != null) {
                for (String line : mountsLines) {
                    if (line.startsWith(asecDevicePath)) {
                        int end = line.indexOf(' ');
                        if (end > 0) {
                            int pathBegin = end + 1;
                            int pathEnd = line.indexOf(' ', pathBegin);
                            if (pathEnd > 0) {
                                String dir = line.substring(pathBegin, pathEnd);
                                if (!dir.equals(asecPointString)) {
                                    asecDirPath = dir;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The result pair holds whether a device was found and the directory, which can be
            // null even when a device was found.
            asecInfo = new Object[]{asecDevicePath != null, asecDirPath};
        }
        // A null pair, when neither the file nor the command gave lines, prints "asec:null".
        // Otherwise the found flag is starred when true, and the path follows only in that case.
        if (asecInfo == null) {
            appendField(sb2, "asec", null);
        } else {
            boolean isAsecFind = ((Boolean) asecInfo[0]).booleanValue();
            String asecPath = (String) asecInfo[1];
            appendTrueFlag(sb2, "asec defined", isAsecFind);
            if (isAsecFind) {
                appendField(sb2, "asec path", asecPath);
            }
        }
        // Each of these boolean system properties is starred when true.
        appendTrueFlag(sb2, "adoptable_has", ReflectiveSystemProperties.getBoolean("vold.has_adoptable"));
        appendTrueFlag(sb2, "adoptable_force", ReflectiveSystemProperties.getBoolean("persist.fw.force_adoptable"));
        // initReflection fills ReflectiveSystemProperties.getMethod, which is then invoked
        // statically with the key. A missing method or a failed call gives null and no line.
        ReflectiveSystemProperties.initReflection();
        Method getPropertyMethod = ReflectiveSystemProperties.getMethod;
        String adoptableProp;
        if (getPropertyMethod != null) {
            try {
                adoptableProp = (String) getPropertyMethod.invoke(null, "persist.sys.adoptable");
            } catch (Exception unused11) {
                adoptableProp = null;
            }
        } else {
            adoptableProp = null;
        }
        if (!TextUtils.isEmpty(adoptableProp)) {
            appendField(sb2, "*adoptable_prop", adoptableProp);
        }
        // A crypto state of "encrypted", in any case, adds the crypto type in lower case. The
        // state property is read again for that line.
        boolean isEncrypted = "encrypted".equalsIgnoreCase(ReflectiveSystemProperties.getString("ro.crypto.state", ""));
        appendValue(sb2, "device_encrypted", isEncrypted, false, null);
        if (isEncrypted) {
            appendField(sb2, "encrypted_type", !"encrypted".equalsIgnoreCase(ReflectiveSystemProperties.getString("ro.crypto.state", "")) ? null : ReflectiveSystemProperties.getString("ro.crypto.type", "").toLowerCase(Locale.US));
        }
        // The ro.vold.primary_physical boolean is written without a mark.
        appendValue(sb2, "primary_physical", ReflectiveSystemProperties.getBoolean("ro.vold.primary_physical"), false, null);
        // Removable volume paths come first; when there are none, the SD card path is used as a
        // one-item list. Example: two paths give the labels "2nd external storage(1/2)" and "2nd
        // external storage(2/2)". index also counts empty entries, so the numbering keeps array
        // positions.
        String[] secondaries = StorageUtil.getRemovableVolumePaths();
        if (secondaries == null) {
            String primaryPath = StorageUtil.getSdCardPath(false);
            if (primaryPath != null) {
                secondaries = new String[]{primaryPath};
            } else {
                secondaries = null;
            }
        }
        if (secondaries != null && secondaries.length > 0) {
            int total = secondaries.length;
            int index = 0;
            for (String scondaryRootPath : secondaries) {
                index++;
                if (!TextUtils.isEmpty(scondaryRootPath)) {
                    appendStoragePath(context, scondaryRootPath, "2nd external storage(" + index + "/" + total + ")", sb2);
                }
            }
        }
        // The data partition root is written as internal storage, followed by the app files
        // directory through appendStorageInfo.
        String internalStoragePath = Environment.getDataDirectory().getPath();
        appendStoragePath(context, internalStoragePath, "internal storage", sb2);
        try {
            File storageRoot = context.getFilesDir();
            if (storageRoot != null) {
                appendStorageInfo(context, true, sb2, storageRoot);
            }
        } catch (Throwable th7) {
        }
        appendVolumeInfo(context, sb2);
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager sm2 = (StorageManager) context.getSystemService("storage");
            if (sm2 != null) {
                // From API 24 the public StorageVolume entries are added, each with its UUID,
                // state and the PRIMARY, EMULATED and REMOVABLE marks that apply.
                for (StorageVolume sv : sm2.getStorageVolumes()) {
                    sb2.append("storage volume uuid:").append(sv.getUuid()).append('(');
                    sb2.append(sv.getState()).append(')');
                    if (sv.isPrimary()) {
                        sb2.append(',').append("PRIMARY");
                    }
                    if (sv.isEmulated()) {
                        sb2.append(',').append("EMULATED");
                    }
                    if (sv.isRemovable()) {
                        sb2.append(',').append("REMOVABLE");
                    }
                    String desc = sv.getDescription(context);
                    if (desc != null) {
                        sb2.append(',').append(desc);
                    }
                    sb2.append("$\n");
                }
            }
        }
        // Environment variables print "null" when they are unset.
        appendField(sb2, "env android root", System.getenv("ANDROID_ROOT"));
        appendField(sb2, "env external storage", System.getenv("EXTERNAL_STORAGE"));
        appendField(sb2, "env secondary storage", System.getenv("SECONDARY_STORAGE"));
        // Persisted URI grants get a count line, then one line per grant showing r and/or w and
        // its persisted time.
        List<UriPermission> uriList = context.getContentResolver().getPersistedUriPermissions();
        if (uriList.size() > 0) {
            appendValue(sb2, "granted uri access permissions", uriList.size(), false, null);
            for (UriPermission uriPerm : uriList) {
                appendFields(sb2, uriPerm.getUri().toString(), uriPerm.isReadPermission() ? "r" : "", uriPerm.isWritePermission() ? "w" : "", ", ", fmt.format(Long.valueOf(uriPerm.getPersistedTime())));
            }
        }
        appendDeveloperOptions(context, sb2);
        appendValue(sb2, "SELinux enforcing", RootUtils.isSelinuxEnforcing(), false, null);
        boolean isBusyboxExist = false;
        // The busybox check holds the RootUtils class lock. Whether the file exists decides
        // whether its version is asked for.
        synchronized (RootUtils.class) {
            try {
                String busyboxFilePath = (new String[]{"/system/xbin/busybox"})[0];
                if (new File(busyboxFilePath).exists()) {
                    isBusyboxExist = true;
                }
            } catch (Exception unused14) {
            }
        }
        appendField(sb2, "BusyBox", isBusyboxExist ? RootUtils.getBusyboxVersion() : "no");
        appendField(sb2, "ToyBox", RootUtils.hasToybox() ? RootUtils.getToyboxVersion() : "no");
        appendTrueFlag(sb2, "rooted", RootUtils.isRooted());
        // Play services data is a two-element array of version name and version code, or null when
        // the package is missing, which stars the line. "not available" is appended when
        // PlayServicesUtil reports the services as unusable.
        PackageInfo pi = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), "com.google.android.gms", 0L);
        Object[] objArr3 = pi != null ? new Object[]{pi.versionName == null ? "null" : pi.versionName, Integer.valueOf(pi.versionCode)} : null;
        sb2.append(objArr3 == null ? "*" : "");
        sb2.append("google play services:");
        if (objArr3 == null) {
            sb2.append("not installed");
        } else {
            sb2.append((String) objArr3[0]);
            sb2.append('(');
            sb2.append(objArr3[1]);
            sb2.append(')');
        }
        if (!PlayServicesUtil.isPlayServicesAvailable(context)) {
            sb2.append(", ");
            sb2.append("not available");
        }
        sb2.append("$\n");
        PackageInfo pi2 = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), "com.android.vending", PackageHelper.PACKAGE_FLAGS);
        // A missing package gives null and a starred "not installed"; a null version name prints
        // as empty.
        String pv = pi2 == null ? null : pi2.versionName == null ? "" : pi2.versionName;
        sb2.append(pv == null ? "*" : "");
        sb2.append("google play:");
        sb2.append(pv == null ? "not installed" : pv);
        sb2.append("$\n");
        PowerManager pm = (PowerManager) context.getSystemService("power");
        boolean isPowerSaveMode = false;
        if (pm != null) {
            isPowerSaveMode = pm.isPowerSaveMode();
            appendTrueFlag(sb2, "power saver on", isPowerSaveMode);
        }
        // pm is non-null here because isPowerSaveMode can only become true inside the null check.
        // Location power-save modes 0 to 3 are named, and every mode except NO_CHANGE is starred.
        if (Build.VERSION.SDK_INT >= 28 && isPowerSaveMode) {
            int locationPowerSaveMode = pm.getLocationPowerSaveMode();
            sb2.append(locationPowerSaveMode == 0 ? "" : "*");
            sb2.append("loc mode when power saver on:");
            switch (locationPowerSaveMode) {
                case 0:
                    sb2.append("NO_CHANGE");
                    break;
                case 1:
                    sb2.append("GPS_DISABLED_WHEN_SCREEN_OFF");
                    break;
                case 2:
                    sb2.append("ALL_DISABLED_WHEN_SCREEN_OFF");
                    break;
                case 3:
                    sb2.append("FOREGROUND_ONLY");
                    break;
                default:
                    sb2.append(StringFormatter.joinWithNumber(locationPowerSaveMode, "UNKNOWN(", ")"));
                    break;
            }
            sb2.append("$\n");
        }
        String lockScreenStatus = "show all";
        // not highlighted when everything is shown or the settings could not be read
        boolean noHighlight;
        // Lock-screen notifications switched off give "hide all", and private notifications
        // switched off give "hide sensitive". Missing settings read as 0 and therefore count as
        // hidden.
        try {
            ContentResolver cr = context.getContentResolver();
            if (Settings.Secure.getInt(cr, "lock_screen_show_notifications", 0) == 0) {
                lockScreenStatus = "hide all";
                noHighlight = false;
            } else if (Settings.Secure.getInt(cr, "lock_screen_allow_private_notifications", 0) == 0) {
                lockScreenStatus = "hide sensitive";
                noHighlight = false;
            } else {
                noHighlight = true;
            }
        } catch (Throwable th8) {
            noHighlight = true;
        }
        StringConcat.build(sb2, noHighlight ? "" : "*", "noty on locked screen:", lockScreenStatus, "$\n");
        if (Build.VERSION.SDK_INT >= 24) {
            // PiP support is written from API 24 and starred when the feature is missing.
            appendFalseFlag(sb2, "support pip", Build.VERSION.SDK_INT >= 24 && PackageHelper.getPackageManager(context).hasSystemFeature("android.software.picture_in_picture"));
        }
        // Starred when NotificationUtils2.isNotificationListenerDisabled returns false.
        appendFalseFlag(sb2, "support sys_alert", NotificationUtils2.isNotificationListenerDisabled(context));
    }

    /**
     * A null value becomes the literal "null" before it reaches appendValue, and this path adds no
     * '*' mark.
     */
    public static void appendField(StringBuilder sb, String fieldName, Object value) {
        appendValue(sb, fieldName, value == null ? "null" : value, false, null);
    }

    /**
     * Appends the path, or "null", and on API 26+ the volume UUID from
     * StorageVolumes.getVolumeUuid in parentheses. No terminator is written, so callers add "$"
     * and the newline themselves.
     */
    public static void appendFilePath(Context context, StringBuilder sb, File file) {
        sb.append(file == null ? "null" : file.getPath());
        if (file != null && Build.VERSION.SDK_INT >= 26) {
            StorageManager sm = context.getSystemService(StorageManager.class);
            sb.append('(');
            sb.append(StorageVolumes.getVolumeUuid(sm, file));
            sb.append(')');
        }
    }

    /**
     * Joins all values into one string with no separator, booleans as T or F, and writes it
     * without a mark through appendValue. Example: ("status_bar_h", 24, "dp") gives
     * "status_bar_h:24dp$".
     */
    public static void appendFields(StringBuilder sb, String fieldName, Object... values) {
        StringBuilder valueBuilder = new StringBuilder();
        for (Object v : values) {
            if (v instanceof Boolean) {
                valueBuilder.append(((Boolean) v).booleanValue() ? 'T' : 'F');
            } else {
                valueBuilder.append(v);
            }
        }
        appendValue(sb, fieldName, valueBuilder.toString(), false, null);
    }

    /**
     * Writes path, mount state, total and available lines for a path, each labelled with logTag. A
     * missing path writes a single "path:..., not exist" line and stops. The mount state is
     * "unknown" when getStorageState throws, and a StatFs failure drops the size lines. On API 26+
     * the total also appears rounded by ceilPowerOfBase with one decimal.
     */
    public static void appendStoragePath(Context context, String path, String logTag, StringBuilder sb) {
        File file2 = new File(path);
        if (!file2.exists()) {
            sb.append(logTag);
            sb.append(" path:");
            sb.append(file2.getPath());
            sb.append(", not exist$\n");
            return;
        }
        sb.append(logTag);
        sb.append(" path:");
        appendFilePath(context, sb, file2);
        sb.append("$\n");
        sb.append(logTag);
        sb.append(" mount:");
        String mountStatus = "unknown";
        try {
            mountStatus = Environment.getStorageState(file2);
        } catch (Throwable th) {
        }
        sb.append(mountStatus);
        sb.append("$\n");
        try {
            StatFs sfs = new StatFs(path);
            long blockSize = sfs.getBlockSize();
            long blocks = sfs.getAvailableBlocks();
            sb.append(logTag);
            sb.append(" total:");
            sb.append(StorageInfo.totalBytes(sfs));
            if (Build.VERSION.SDK_INT >= 26) {
                sb.append("(");
                sb.append(TextFormats.formatFileSize((Build.VERSION.SDK_INT >= 26) ? FileUtils.ceilPowerOfBase(StorageInfo.totalBytes(sfs)) : StorageInfo.totalBytes(sfs), 1));
                sb.append(")");
            }
            sb.append("$\n");
            sb.append(logTag);
            sb.append(" avail:");
            sb.append(blocks * blockSize);
            sb.append("$\n");
        } catch (Exception unused) {
        }
    }

    /**
     * Stars the line when value differs from base. value must be non-null, since equals is called
     * on it.
     */
    public static void appendIntegerIfDiffers(StringBuilder sb, String fieldName, Integer value, Integer base) {
        sb.append(!value.equals(base) ? "*" : "").append(fieldName).append(':').append(value).append('$').append('\n');
    }
}
