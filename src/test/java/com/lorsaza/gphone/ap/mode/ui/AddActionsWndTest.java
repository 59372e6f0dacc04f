package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseAction;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.RuleManager;
import unnamed.VibrateOnTouch;

/** Adding actions: tick one in the list, confirm, and the profile keeps it after a reload. */
@RunWith(RobolectricTestRunner.class)
public class AddActionsWndTest {

    @Test
    public void addCheckedActionSurvivesReload() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        Profile profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), AddActionsWnd.class)
                .putExtra(AddActionsWnd.EXTRA_PID, profile.id);
        ActivityController<AddActionsWnd> ctl = Robolectric.buildActivity(AddActionsWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();
        AddActionsWnd wnd = ctl.get();

        AddActionsWnd.ActionsListFragment list = wnd.listFragment;
        int row = -1;
        for (int i = 0; i < list.actions.size(); i++) {
            if (list.actions.get(i) instanceof VibrateOnTouch) {
                row = i;
            }
        }
        list.onListItemClick(list.getListView(), null, row, row);
        wnd.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(wnd).getResultCode());
        assertEquals("vot", Shadows.shadowOf(wnd).getResultIntent().getStringExtra(AddActionsWnd.EXTRA_NAME));
        profile.save();   // as the editor does when it is paused next
        Profile back = ProfileManagerTest.reload().findProfileById(profile.id);
        BaseAction added = back.findAction("vot");
        assertNotNull(added);
    }
}
