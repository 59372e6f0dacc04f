package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The profiles page of the main window: copying a profile from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest {

    @Test
    public void copyProfileFromMenuSurvivesReload() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        Profile src = ProfileManager.Holder.INSTANCE.getProfiles().get(0);
        src.addAction(new VibrateOnTouch(false));
        src.save();
        TopWnd top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        ProfileListFragment page = null;
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileListFragment) {
                page = (ProfileListFragment) f;
            }
        }

        new ProfileMenuClickListener(src, page, null).onMenuItemClick(new RoboMenuItem(R.id.mi_dup_prf));

        Intent editor = Shadows.shadowOf(top).getNextStartedActivity();
        assertEquals(EditProfileWnd.class.getName(), editor.getComponent().getClassName());
        long copyId = editor.getLongExtra(EditProfileWnd.EXTRA_PROFILE_ID, 0);
        List<Profile> back = ProfileManagerTest.reload().getProfiles();
        Profile copy = back.get(1);
        assertEquals(copyId, copy.id);
        assertFalse(copy.enabled);
        assertNotNull(copy.findAction("vot"));
        assertEquals(src.actions.size(), copy.actions.size());
    }
}
