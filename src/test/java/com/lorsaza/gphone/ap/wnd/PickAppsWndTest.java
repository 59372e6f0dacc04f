package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppListFragment;

/** Picking an app: the picker lists the installed apps, starts with the caller's apps checked and returns the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class PickAppsWndTest {

    @Test
    public void returnsCheckedApps() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        install(ctx, "com.example.chat", "Chat");
        install(ctx, "com.example.mail", "Mail");
        // as SpeakNotyPrefsWnd asks for apps, with the apps picked before
        Intent pick = new Intent(ctx, PickAppsWnd.class)
                .putExtra(PickAppsWnd.EXTRA_MULTI_SELECT, false)
                .putStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES, new ArrayList<>(Arrays.asList("com.example.mail")));
        PickAppsWnd picker = Robolectric.buildActivity(PickAppsWnd.class, pick).setup().get();
        AppListFragment list = (AppListFragment) picker.getSupportFragmentManager().findFragmentByTag("apps");
        for (int i = 0; i < 300 && list.indexOfPackage("com.example.chat") < 0; i++) {   // apps load off the main thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        int at = list.indexOfPackage("com.example.chat");
        ListView lv = list.getListView();
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
        picker.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("com.example.chat", "com.example.mail"), result.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES));
        assertEquals(Arrays.asList("Chat", "Mail"), result.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES));
        assertTrue(picker.isFinishing());
    }

    private static void install(Context ctx, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }
}
