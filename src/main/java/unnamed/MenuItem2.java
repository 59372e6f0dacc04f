/*
 * Defines a fixed set of special menu entries, each supplying a localized title and an action run
 * with the hosting activity. Most entries are lazily created singletons obtained through the
 * static factories, which use double-checked locking on each subclass's volatile instance field.
 * Add-on entries open the store page for their package, and the settings entries launch a system
 * intent, falling back to an error dialog. Support, premium and about entries start AboutWnd with
 * a numeric mode, and PlainItem does nothing. isSpecial is true for every subclass here except
 * PlainItem.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

public abstract class MenuItem2 {
    public static final class WifiScanItem extends MenuItem2 {
        @Override
        public void open(FragmentActivity activity) {
            try {
                Intent i = new Intent(WifiManager.ACTION_REQUEST_SCAN_ALWAYS_AVAILABLE);
                // Any exception from starting the activity, such as no handler for the intent,
                // shows an "action not supported" dialog instead of failing; the result returns
                // under request code 1001.
                activity.startActivityForResult(i, 1001);
            } catch (Exception ex) {
                MessageDialogFragment.showFrom(activity, null, activity.getString(R.string.action_not_supported));
            }
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.lbl_flags_de, context.getString(R.string.lbl_wifi_scan));
        }

        @Override
        public boolean isSpecial() {
            return true;
        }

        public static WifiScanItem instance;
    }

    public static final class LocationItem extends MenuItem2 {
        @Override
        public void open(FragmentActivity activity) {
            try {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Same pattern as the Wi-Fi scan item, with request code 1000.
                activity.startActivityForResult(i, 1000);
            } catch (Exception ex) {
                MessageDialogFragment.showFrom(activity, null, activity.getString(R.string.action_not_supported));
            }
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.lbl_flags_de, context.getString(R.string.location_settings));
        }

        @Override
        public boolean isSpecial() {
            return true;
        }

        public static volatile LocationItem instance;
    }

    public static final class SupportItem extends MenuItem2 {
        @Override
        public void open(FragmentActivity activity) {
            AboutWnd.start(6, -1, activity);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(2131887114, context.getString(R.string.hint_root));
        }

        @Override
        public boolean isSpecial() {
            return true;
        }

        public static volatile SupportItem instance;
    }

    public static final class PremiumItem extends MenuItem2 {
        @Override
        public void open(FragmentActivity activity) {
            AboutWnd.start(8, -1, activity);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.hint_sys_app);
        }

        @Override
        public boolean isSpecial() {
            return true;
        }

        public static volatile PremiumItem instance;
    }

    /**
     * Has no action: open stays the base no-op, and as the only non-special entry its isSpecial
     * stays false.
     */
    public static final class PlainItem extends MenuItem2 {
        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.plain);
        }

        public static volatile PlainItem instance;
    }

    /**
     * Does not override isSpecial; the base method returns true for it by type check.
     */
    public static final class AboutItem extends MenuItem2 {
        @Override
        public void open(FragmentActivity activity) {
            AboutWnd.start(7, -1, activity);
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.hint_adb);
        }

        public static volatile AboutItem instance;
    }

    /**
     * pkg and label are filled in by the factories before the instance is published. open shows
     * the store page for pkg with request code -1 unless a subclass passes its own code.
     */
    public abstract static class AddonEntry extends MenuItem2 {
        public String pkg;
        public String label;

        @Override
        public void open(FragmentActivity activity) {
            PrefWnd.openMarketDetails(-1, activity, pkg);
        }

        @Override
        public final String getTitle(Context context) {
            // getTitle and isSpecial are final, so every add-on entry shares the same title
            // pattern built around its label.
            return context.getString(2131887176, label);
        }

        @Override
        public final boolean isSpecial() {
            return true;
        }
    }

    public static final class WiFiItem extends AddonEntry {
        @Override
        public void open(FragmentActivity activity) {
            // Differs from the base only in request code 1004; SysSettingsItem uses 1003 and
            // PrefItem 1005, while AppUsageItem and UnknownAddonItem keep -1.
            PrefWnd.openMarketDetails(1004, activity, pkg);
        }

        public static volatile WiFiItem instance;
    }

    public static final class SysSettingsItem extends AddonEntry {
        @Override
        public void open(FragmentActivity activity) {
            PrefWnd.openMarketDetails(1003, activity, pkg);
        }

        public static volatile SysSettingsItem instance;
    }

    public static final class AppUsageItem extends AddonEntry {
        public static volatile AppUsageItem instance;
    }

    public static final class UnknownAddonItem extends AddonEntry {
        public static volatile UnknownAddonItem instance;
    }

    public static final class PrefItem extends AddonEntry {
        @Override
        public void open(FragmentActivity activity) {
            PrefWnd.openMarketDetails(1005, activity, pkg);
        }

        public static volatile PrefItem instance;
    }

    public void open(FragmentActivity activity) {}

    /**
     * Subclasses that return true override this; the instanceof check covers AboutItem, which does
     * not.
     */
    public boolean isSpecial() {
        return this instanceof AboutItem;
    }

    public abstract String getTitle(Context context);

    public static PlainItem plainItem() {
        // The unlocked read skips locking once the instance exists, and the second check inside
        // the lock stops two threads from each creating one.
        if (PlainItem.instance == null) synchronized (PlainItem.class) {
            if (PlainItem.instance == null) {
                PlainItem.instance = new PlainItem();
            }
        }
        return PlainItem.instance;
    }

    public static AppUsageItem appUsage() {
        // pkg and label are set inside the lock before the instance is published through the
        // volatile field.
        if (AppUsageItem.instance == null) synchronized (AppUsageItem.class) {
            if (AppUsageItem.instance == null) {
                AppUsageItem item = new AppUsageItem();
                item.pkg = "com.lorsaza.gphone.uninstaller";
                item.label = "App Usage";
                AppUsageItem.instance = item;
            }
        }
        return AppUsageItem.instance;
    }

    public static SysSettingsItem sysSettingsItem() {
        if (SysSettingsItem.instance == null) synchronized (SysSettingsItem.class) {
            if (SysSettingsItem.instance == null) {
                // Built in a local and published only after pkg and label are set, as in appUsage.
                SysSettingsItem item = new SysSettingsItem();
                item.pkg = "com.lorsaza.gphone.aprofile.addon.SysSettings";
                item.label = "SysSettings - aProfiles AddOn";
                SysSettingsItem.instance = item;
            }
        }
        return SysSettingsItem.instance;
    }

    public static WiFiItem wifiSettings() {
        if (WiFiItem.instance == null) synchronized (WiFiItem.class) {
            if (WiFiItem.instance == null) {
                WiFiItem item = new WiFiItem();
                item.pkg = "com.lorsaza.gphone.aprofile.addon.WiFiSettings";
                item.label = "WiFiSettings - aProfiles AddOn";
                WiFiItem.instance = item;
            }
        }
        return WiFiItem.instance;
    }

    public static AboutItem about() {
        if (AboutItem.instance == null) synchronized (AboutItem.class) {
            if (AboutItem.instance == null) {
                AboutItem.instance = new AboutItem();
            }
        }
        return AboutItem.instance;
    }

    public static MenuItem2 proItemOrSupport() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        // Both PrefWnd root checks must pass to get PremiumItem; otherwise SupportItem is
        // returned. The checks run on every call, so successive calls may return different items.
        if (PrefWnd.isRootAccessEnabled(app) && PrefWnd.isRootAvailable()) {
            if (PremiumItem.instance == null) synchronized (PremiumItem.class) {
                if (PremiumItem.instance == null) {
                    PremiumItem.instance = new PremiumItem();
                }
            }
            return PremiumItem.instance;
        }
        return supportItem();
    }

    public static SupportItem supportItem() {
        if (SupportItem.instance == null) synchronized (SupportItem.class) {
            if (SupportItem.instance == null) {
                SupportItem.instance = new SupportItem();
            }
        }
        return SupportItem.instance;
    }

    public static LocationItem locationSettings() {
        if (LocationItem.instance == null) synchronized (LocationItem.class) {
            if (LocationItem.instance == null) {
                LocationItem.instance = new LocationItem();
            }
        }
        return LocationItem.instance;
    }
}
