package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The app's start asks the Play referrer library for the install referrer; without a store nothing
 * is stored, and a store's answer is stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerUtilTest {

    @Test
    public void startAsksForReferrerAndStoresTheStoresAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start's check opens the referrer store before it asks.
        for (int i = 0; i < 300 && ContextCache.getInstance().cache.get("_install_referrerjpref") == null; i++) {
            Thread.sleep(100);
        }
        assertTrue(ContextCache.getInstance().cache.containsKey("_install_referrerjpref"));
        assertFalse(InstallReferrerUtil.getPrefs(app).hasKey("u"));
        assertNull(InstallReferrerUtil.getReferrerParams(app));

        // A Play Store that answers; the app asks again (as after an update).
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName svc = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo found = new ResolveInfo();
        found.serviceInfo = new ServiceInfo();
        found.serviceInfo.packageName = svc.getPackageName();
        found.serviceInfo.name = svc.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(svc), found);
        shadowOf(app).setComponentNameAndServiceForBindService(svc, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle in) {
                Bundle out = new Bundle();
                out.putString("install_referrer", "utm_source%3Dnews%26utm_medium%3Dmail");
                out.putLong("referrer_click_timestamp_seconds", 5L);
                return out;
            }
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> InstallReferrerUtil.INSTANCE.reportIfChanged(app, cont));
        for (int i = 0; i < 300 && !InstallReferrerUtil.getPrefs(app).hasKey("u"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals("news", InstallReferrerUtil.getReferrerParams(app).get("utm_source"));
        assertEquals(5000L, InstallReferrerUtil.getPrefs(app).getLong(0L, "rc"));
    }
}
