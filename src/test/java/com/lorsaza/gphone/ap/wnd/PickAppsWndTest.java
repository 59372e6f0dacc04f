package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

import unnamed.AppListFragment;

/** Picking apps for spoken notifications: rows tapped get checked, the menu checks all or inverts, and the checked apps come back. */
@RunWith(RobolectricTestRunner.class)
public class PickAppsWndTest {

    /** A finger tap on the row's label, as the list gets it. */
    private static void tap(ListView lv, int position) {
        shadowOf(lv.getContext().getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame lays out the last change
        View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 3f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(lv.getContext().getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean rowChecked(ListView lv, int position) {
        return ((Checkable) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.app_item_check)).isChecked();
    }

    @Test
    public void returnsTappedApps() throws InterruptedException {
        Context ctx = RuntimeEnvironment.getApplication();
        for (String label : new String[]{"Chat", "Mail", "Maps", "News"}) {
            install(ctx, "com.example." + label.toLowerCase(), label);
        }
        SpeakNotyPrefsWnd prefs = Robolectric.buildActivity(SpeakNotyPrefsWnd.class).setup().get();
        prefs.findViewById(R.id.speak_noty_apps_btn).performClick();
        Intent pick = shadowOf(prefs).getNextStartedActivityForResult().intent;
        PickAppsWnd picker = Robolectric.buildActivity(PickAppsWnd.class, pick).setup().get();
        AppListFragment list = (AppListFragment) picker.getSupportFragmentManager().findFragmentByTag("apps");
        for (int i = 0; i < 300 && list.indexOfPackage("com.example.news") < 0; i++) {   // apps load off the main thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ListView lv = list.getListView();
        int all = lv.getCount();
        int chat = list.indexOfPackage("com.example.chat"), maps = list.indexOfPackage("com.example.maps");

        shadowOf(picker).clickMenuItem(R.id.action_select_all);
        assertEquals(all, lv.getCheckedItemCount());
        shadowOf(picker).clickMenuItem(R.id.action_invert_selection);
        assertEquals(0, lv.getCheckedItemCount());
        tap(lv, chat);
        tap(lv, maps);
        assertTrue(rowChecked(lv, chat) && rowChecked(lv, maps));
        picker.finish();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("com.example.chat", "com.example.maps"), result.getStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES));
        assertEquals(Arrays.asList("Chat", "Maps"), result.getStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES));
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
