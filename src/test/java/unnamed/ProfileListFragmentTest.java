package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;
import com.lorsaza.gphone.ap.wnd.ScreenTextsTest;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profiles page of the main window: making, starting, stopping, editing, copying and deleting profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListFragmentTest {
    private TopWnd top;
    private ProfileListFragment page;

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
        top = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        page = (ProfileListFragment) top.tabAdapter.getExistingFragment(TopWnd.TabAdapter.positionOf(0));
    }

    private long editorProfileId() {
        Intent editor = Shadows.shadowOf(top).getNextStartedActivity();
        assertEquals(EditProfileWnd.class.getName(), editor.getComponent().getClassName());
        return editor.getLongExtra(EditProfileWnd.EXTRA_PROFILE_ID, 0);
    }

    @Test
    public void bottomBarMakesProfileAndOpensItsEditor() throws Exception {
        int before = page.adapter.getCount();
        top.findViewById(R.id.bottomBar).performClick();
        ShadowLooper.idleMainLooper();

        long id = editorProfileId();
        assertEquals(before + 1, page.adapter.getCount());
        assertEquals(id, page.adapter.getItem(before).id);
        List<Profile> back = ProfileManagerTest.reload().getProfiles();
        assertEquals(id, back.get(back.size() - 1).id);
    }

    @Test
    public void tapStartsProfileAndActiveBarStopsIt() throws Exception {
        Profile p = page.adapter.getItem(1);
        page.listView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(page.profileStore.isActive(p));
        TextView active = top.findViewById(R.id.exit_profile);
        assertEquals(View.VISIBLE, active.getVisibility());
        assertTrue(active.getText().toString().contains(p.name));
        assertEquals(p.id, ProfileManagerTest.reload().activeProfileId.get());

        ShadowToast.reset();
        active.performClick();
        ShadowLooper.idleMainLooper();
        // a stop is not announced as an applied profile
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(page.profileStore.isActive(p));
        assertEquals(View.GONE, active.getVisibility());
        assertEquals(0, ProfileManagerTest.reload().activeProfileId.get());
    }

    @Test
    public void deleteIsOfferedOnlyWhereItCanBeDone() throws Exception {
        // the active profile's menu has no Delete, which the manager would refuse
        page.listView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        page.listView.getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        String menu = ScreenTextsTest.shown(Shadows.shadowOf(top.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(menu, menu.contains("Stop|") && !menu.contains("Delete"));

        // Delete of a profile that a rule uses names the rule instead of asking
        Profile used = page.adapter.getItem(2);
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        rule.name = "Work";
        rule.startProfileId = used.id;
        new ProfileMenuClickListener(used, page, null).onMenuItemClick(new RoboMenuItem(R.id.mi_del_prf));
        ShadowLooper.idleMainLooper();
        Dialog said = ShadowDialog.getLatestDialog();
        String msg = ((TextView) said.findViewById(android.R.id.message)).getText().toString();
        assertTrue(msg, msg.startsWith("Used by: ") && msg.contains("Work"));
        assertNotNull(ProfileManagerTest.reload().findProfileById(used.id));
    }

    @Test
    public void editButtonOpensThatProfilesEditor() {
        page.listView.getChildAt(1).findViewById(R.id.edit).performClick();
        assertEquals(page.adapter.getItem(1).id, editorProfileId());
    }

    @Test
    public void copyProfileFromMenuSurvivesReload() throws Exception {
        Profile src = page.adapter.getItem(0);
        src.addAction(new VibrateOnTouch(false));
        src.save();

        new ProfileMenuClickListener(src, page, null).onMenuItemClick(new RoboMenuItem(R.id.mi_dup_prf));

        long copyId = editorProfileId();
        List<Profile> back = ProfileManagerTest.reload().getProfiles();
        Profile copy = back.get(1);
        assertEquals(copyId, copy.id);
        assertFalse(copy.enabled);
        assertNotNull(copy.findAction("vot"));
        assertEquals(src.actions.size(), copy.actions.size());
    }
}
