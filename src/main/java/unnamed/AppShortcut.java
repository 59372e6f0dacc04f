/*
 * Turns a resolved activity into an AppShortcut with its label, icon, owning app's name and an
 * intent. That intent either asks the activity to create a shortcut or wraps a direct launch of
 * it. Disabled or unexported activities, filters that don't fit, and any failure while loading all
 * give null, so callers must check the result.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

public final class AppShortcut {
    public final String packageName;
    public final CharSequence appName;
    public final CharSequence label;
    public final Drawable icon;
    public final Intent intent;

    public AppShortcut(String packageName, CharSequence appName, CharSequence label, Drawable icon,
                        Intent intent) {
        this.packageName = packageName;
        this.appName = appName;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    public static AppShortcut fromResolveInfo(FragmentActivity activity, ResolveInfo resolveInfo,
                                       boolean shortcut) {
        ActivityInfo actInfo = resolveInfo.activityInfo;
        // Rejected before any PackageManager work, since Android won't start a disabled activity
        // or an unexported one from another app.
        if (!actInfo.enabled || !actInfo.exported) {
            return null;
        }
        IntentFilter filter = resolveInfo.filter;
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            CharSequence label = resolveInfo.loadLabel(pm);
            Drawable icon = resolveInfo.loadIcon(pm);
            String packageName = resolveInfo.activityInfo.packageName;
            ComponentName compName = new ComponentName(packageName, resolveInfo.activityInfo.name);
            Intent intent;
            if (shortcut) {
                intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setComponent(compName);
            } else {
                // The direct-launch intent is rebuilt from the filter, so it needs exactly one
                // action and one category; a filter with two actions, or none, gives null.
                if (filter == null || filter.countActions() != 1 || filter.countCategories() != 1) {
                    return null;
                }
                Intent activityIntent = new Intent(resolveInfo.filter.getAction(0));
                activityIntent.addCategory(resolveInfo.filter.getCategory(0));
                activityIntent.setComponent(compName);
                // The explicit launch intent travels as EXTRA_SHORTCUT_INTENT inside an
                // ACTION_VIEW wrapper. The label and the full ResolveInfo under Deeplink.IRI_EXTRA
                // go with it.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, activityIntent);
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                intent.putExtra(Deeplink.IRI_EXTRA, resolveInfo);
            }
            return new AppShortcut(packageName, CommonUtils.getApplicationLabel(activity, packageName),
                    label, icon, intent);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
