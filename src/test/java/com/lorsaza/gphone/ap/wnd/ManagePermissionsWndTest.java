package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PermissionUtils;
import unnamed.PermissionsListFragment;

/**
 * The permissions window lists the app's permissions; tapping a missing one asks for it, and a granted one shows as given;
 * rows keep their summaries as the list scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePermissionsWndTest {

    /** The row whose summary is the given text. */
    private static View row(RecyclerView rv, String summary) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (summary.contentEquals(((TextView) row.findViewById(R.id.summary)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + summary);
    }

    private ActivityController<ManagePermissionsWnd> ctl;
    private ManagePermissionsWnd wnd;

    /** Settings → the permissions window; its list. */
    private RecyclerView openFromSettings() {
        PrefWnd prefs = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        frg.findPreference("manage_permissions").performClick();
        Intent open = shadowOf(prefs).getNextStartedActivity();
        ctl = Robolectric.buildActivity(ManagePermissionsWnd.class, open).setup();
        wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        return ((PermissionsListFragment) wnd.getSupportFragmentManager().findFragmentByTag(PermissionsListFragment.TAG)).getM_rv();
    }

    @Test
    public void listsPermissionsAndAsksForOne() {
        RecyclerView rv = openFromSettings();
        assertEquals(wnd.getString(R.string.perm_unused_app_restrictions), ((TextView) wnd.findViewById(R.id.check_box)).getText().toString());
        assertEquals(View.VISIBLE, rv.getVisibility());
        row(rv, wnd.getString(R.string.perm_use_location));
        row(rv, wnd.getString(R.string.perm_use_phone));
        View calendar = row(rv, wnd.getString(R.string.perm_use_calendar));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.action_button).getVisibility());

        calendar.performClick();                    // asks for the calendar
        ShadowActivity.PermissionsRequest asked = shadowOf(wnd).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR}, asked.requestedPermissions);
        shadowOf(wnd.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        wnd.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ctl.pause().resume();                       // back from the system dialog
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, row(rv, wnd.getString(R.string.perm_use_calendar)).findViewById(R.id.action_button).getVisibility());
    }

    /** Scrolled down and up in a short window, rows reuse each other's views and keep their summaries. */
    @Test
    public void rowsKeepTheirSummariesWhenTheListScrolls() {
        RecyclerView rv = openFromSettings();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        int hidden = 0;
        for (int step = 0; step < 60; step++) {
            rv.scrollBy(0, step < 30 ? 120 : -120);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView title = rv.getChildAt(i).findViewById(R.id.title);
                TextView summary = rv.getChildAt(i).findViewById(R.id.summary);
                boolean same = summary.getText().toString().equals(title.getText().toString());
                hidden += same ? 1 : 0;
                assertEquals(title.getText() + " / " + summary.getText(), same ? View.GONE : View.VISIBLE, summary.getVisibility());
            }
        }
        assertTrue(hidden > 0);                     // rows whose summary is their title were among them
    }

    /** Storage is asked for only on older releases (write before 10, the wallpaper's read before 13): on 35 no row names it. */
    @Test
    public void listsNoStoragePermissionsOnNewerAndroid() {
        RecyclerView rv = openFromSettings();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);               // tall enough for every row
        assertEquals(rv.getAdapter().getItemCount(), rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) {
            String title = ((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString();
            assertNotEquals(PermissionUtils.permissionLabel(wnd, Manifest.permission.READ_EXTERNAL_STORAGE), title);
            assertNotEquals(PermissionUtils.permissionLabel(wnd, Manifest.permission.WRITE_EXTERNAL_STORAGE), title);
        }
    }
}
