package com.lorsaza.gphone.ap.mode.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LocalDbStorage;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileManagerTest;
import unnamed.RuleManager;
import unnamed.VibrateOnTouch;
import unnamed.VolumeRule;

/** Actions of a profile, reordered by dragging in the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class ActionDropListenerTest {

    @Test
    public void draggedActionOrderIsSaved() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        Profile profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        profile.addAction(new VibrateOnTouch(true));
        profile.addAction(new VolumeRule(java.util.Collections.singletonMap("m", 3)));
        profile.save();
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditProfileWnd.class)
                .putExtra(EditProfileWnd.EXTRA_PROFILE_ID, profile.id);
        ActivityController<EditProfileWnd> ctl = Robolectric.buildActivity(EditProfileWnd.class, intent).setup();
        ShadowLooper.idleMainLooper();

        ctl.get().dragList.moveItem(0, 1);
        ctl.pause().stop().destroy();

        // the profile's saved JSON lists its actions in the new order
        JSONArray saved = new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), Profile.profileKey(profile.id))
                .load().getJSONArray("ac");
        assertEquals("vol", saved.getJSONObject(0).getString("t"));
        assertEquals("vot", saved.getJSONObject(1).getString("t"));
    }
}
