package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Chooses one app to promote from a list of seven entries built on first use and then shared by
 * all instances. An entry is chosen only if the device meets its minimum SDK, it is not the
 * running package and it is not installed. Each entry caches its installed flag and its action
 * after the first lookup. A separate helper opens a store page carrying referral parameters.
 */
public final class PromoManager {
    /**
     * Null until the first pick builds it; it is static, so the list and its cached flags outlive
     * any one manager.
     */
    public static ArrayList<PromoApp> promoApps;
    public final Context context;

    public static final class PromoApp {
        public String packageName;
        public int iconRes;
        public String title;
        public int minSdk;
        /**
         * Null means not yet checked; once set it stays fixed for the life of the list.
         */
        public Boolean installed;
        /**
         * Created lazily and reused, so repeated picks of the same app return the same action
         * object.
         */
        public PromoAction action;

        @Override
        public final boolean equals(Object another) {
            if (this == another) return true;
            if (another == null) return false;
            if (!(another instanceof PromoApp)) return false;
            return ((PromoApp) another).packageName.equals(packageName);
        }
    }

    public static final class PromoAction {
        public final PromoApp app;

        public PromoAction(PromoApp app) {
            this.app = app;
        }

        @Override
        public final boolean equals(Object another) {
            if (this == another) return true;
            if (another == null) return false;
            if (!(another instanceof PromoAction)) return false;
            PromoApp app = this.app;
            return app != null && ((PromoAction) another).app != null && ((PromoAction) another).app.equals(app);
        }
    }

    public PromoManager(FragmentActivity ctx) {
        context = ctx;
    }

    public static void addPromoApp(ArrayList<PromoApp> promoApps, String myPackage, Context context, String pkg, int minSdk, String title, int icon) {
        // The host app never promotes itself, so its own package is left out of the list.
        if (!myPackage.equals(pkg)) {
            PromoApp promoApp = new PromoApp();
            promoApp.packageName = pkg;
            promoApp.minSdk = minSdk;
            promoApp.title = title;
            promoApp.iconRes = icon;
            context.getString(2131886297);
            promoApp.installed = null;
            promoApp.action = null;
            promoApps.add(promoApp);
        }
    }

    public final PromoAction pickPromoAction() {
        ArrayList<PromoApp> promoApps = PromoManager.promoApps;
        Context ctx = context;
        if (promoApps == null) {
            String myPackage = ctx.getPackageName();
            PromoManager.promoApps = new ArrayList<>(7);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.app2sd", 9, "AppMgr III (Move apps to SD)", 2131230920);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.acc.free", 9, "1Tap Cleaner (Cache/SD cleaner)", 2131230917);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.aprofile", 16, "aProfiles - Auto tasks, schedule profiles", 2131230922);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.aCompassPlus", 9, "3D Compass+ (AR, map, more)", 2131230925);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.bfont", 9, "Big Font (change font size)", 2131230923);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.uninstaller", 9, "App Usage - Manage/Track Usage", 2131230921);
            addPromoApp(PromoManager.promoApps, myPackage, ctx, "com.lorsaza.gphone.aCurrency", 9, "aCurrency (exchange rate)", 2131230926);
        }

        ArrayList<PromoApp> promoApps2 = PromoManager.promoApps;
        int size = promoApps2.size();
        // The scan starts at a random index; with 7 entries and firstPos 5 it visits 5, 6, 0, 1,
        // 2, 3, 4 and stops on returning to 5.
        int firstPos = (int) (Math.random() * size);
        int currSdk = Build.VERSION.SDK_INT;
        String myPackage = ctx.getPackageName();
        PackageManager packageManager = null;
        int pos = firstPos;

        do {
            PromoApp promoApp = promoApps2.get(pos);
            if (currSdk >= promoApp.minSdk && !myPackage.equals(promoApp.packageName)) {
                if (promoApp.installed == null) {
                    // The package manager is fetched only when an entry still needs an install
                    // check.
                    if (packageManager == null) {
                        packageManager = ctx.getPackageManager();
                    }

                    promoApp.installed = PackageHelper.getPackageInfo(packageManager, promoApp.packageName, PackageHelper.PACKAGE_FLAGS) != null;
                }

                if (!promoApp.installed) {
                    if (promoApp.action == null) {
                        promoApp.action = new PromoAction(promoApp);
                    }

                    return promoApp.action;
                }
            }

            pos++;
            if (pos >= size) {
                pos = 0;
            }

        } while (pos != firstPos);

        // If every entry is ruled out, the entry at the start index is returned anyway, even if it
        // is installed or needs a newer SDK.
        PromoApp promoApp2 = promoApps2.get(firstPos);
        if (promoApp2.action != null) {
            return promoApp2.action;
        } else {
            promoApp2.action = new PromoAction(promoApp2);
            return promoApp2.action;
        }
    }

    public static void openMarketLink(Context ctx, String source, String what, String type, String packageName) {
        // These two ad types open a general listing page and ignore the package name.
        if ("sponsored".equals(type) || "big_image".equals(type)) {
            CustomTabsHelper.openMoreApps(ctx);
            return;
        }

        if (packageName != null) {
            try {
                // Both values are encoded before either is assigned, so a failure on the first
                // leaves both raw.
                String encodedSource = URLEncoder.encode(source, "UTF-8");
                what = URLEncoder.encode(what, "UTF-8");
                source = encodedSource;
            } catch (UnsupportedEncodingException ignore) {
            }

            // The referrer is one query value, so its inner = and & are written as %3D and %26 to
            // keep them from splitting the outer query.
            Uri uri = Uri.parse("market://details?id=" + packageName
                    + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + what
                    + "%26" + "utm_campaign%3DHouseNativeAd");
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK allows starting from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If no app handles the market scheme, the failure is ignored and nothing opens.
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException ignore) {
            }
        }
    }
}
