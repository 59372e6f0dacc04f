package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 * Vendor "autostart" / background-start settings screens and how to find them.
 */
public final class AutoStartUtils {
    public static final LazyValue<AutoStartUtils> instance$delegate = new LazyValue<>(new Producer<AutoStartUtils>() {
        @Override
        public final AutoStartUtils invoke() {
            return new AutoStartUtils();
        }
    });

    /** Vendor apps that hold an autostart screen. */
    public final List<String> autoStartPackages = Arrays.asList("com.asus.mobilemanager", "com.miui.securitycenter",
            "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter", "com.oppo.safe",
            "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3", "com.samsung.android.lool",
            "com.oneplus.security");

    public static Intent componentIntent(String packageName, String className, boolean newTask) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** True when some intent resolves to an activity. */
    public static boolean canResolveAny(Context context, List<Intent> intents) {
        PackageManager pm = context.getPackageManager();
        for (Intent intent : intents) {
            try {
                if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    return true;
                }
            } catch (Exception e) {
                // treated as not resolvable
            }
        }
        return false;
    }

    /**
     * True when one of the packages is installed and one of the intents resolves; with open set the
     * first resolvable screen is started.
     */
    public static boolean hasAutoStartActivity(Context context, List<String> packages, List<Intent> intents, boolean open) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        for (String pkg : packages) {
            if (PackageHelper.getPackageInfo(pm, pkg, 0L) != null) {
                installed = true;
                break;
            }
        }
        if (!installed) {
            return false;
        }
        for (Intent intent : intents) {
            try {
                if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    if (open) {
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                // try the next one
            }
        }
        return false;
    }
}
