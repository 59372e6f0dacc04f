package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import unnamed.PermissionsListFragment;

/** The permissions window lists the app's permissions; tapping a missing one asks for it, and a granted one shows as given. */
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

    @Test
    public void listsPermissionsAndAsksForOne() {
        PrefWnd prefs = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        frg.findPreference("manage_permissions").performClick();
        Intent open = shadowOf(prefs).getNextStartedActivity();
        ActivityController<ManagePermissionsWnd> ctl = Robolectric.buildActivity(ManagePermissionsWnd.class, open).setup();
        ManagePermissionsWnd wnd = ctl.get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = ((PermissionsListFragment) wnd.getSupportFragmentManager().findFragmentByTag(PermissionsListFragment.TAG)).getM_rv();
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
}
