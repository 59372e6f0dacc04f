/*
 * Detects an app update by comparing the installed version code with the one stored in the
 * "_Analytics" cache. When they differ, it stores the new code under "lvc2", drops the legacy
 * "lvc" key, commits, then clears package caches and re-initializes analytics.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppVersionCheck extends ApiCallbacks.ApiCallback {

    @Override
    public final void start() {
        Context appCtx = BaseApp.AppAccess.getInstance();
        String pkgName = appCtx.getPackageName();

        PackageInfo packageInfo = PackageHelper.getPackageInfo(PackageHelper.getPackageManager(appCtx), pkgName, PackageHelper.PACKAGE_FLAGS);
        // Stays 0 when no package info is found, so the comparison below then runs against 0.
        long versionCode = 0L;
        if (packageInfo != null) {
            versionCode = PackageInfoUtil.getVersionCode(packageInfo);
        }

        MmkvPrefs manager = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("_Analytics");
        long lastVersionCode = manager.getLong("lvc2");
        // A zero "lvc2" falls back to the older int key "lvc".
        if (lastVersionCode == 0L) {
            lastVersionCode = manager.getInt("lvc");
        }

        // E.g. stored 41 and installed 42 runs the update path; equal codes do nothing.
        if (lastVersionCode != versionCode) {
            MmkvPrefs.Editor editor = manager.new Editor();
            editor.putLong(versionCode, "lvc2");
            // clear the old "lvc" entry
            synchronized (editor.lock) {
                // The null value removes "lvc", so only "lvc2" is read afterwards. Writes to
                // pending happen under editor.lock.
                editor.pending.set("lvc", null);
            }
            editor.commit(true);
            PackageHelper.clearCaches(appCtx);
            Analytics.initialize(appCtx);
        }
    }
}
