package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.EditListWnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Reordering profiles: a drag dropped in the profile list, and the order kept after a reload. */
@RunWith(RobolectricTestRunner.class)
public class ReorderListFragmentTest {

    @Test
    public void reorderProfilesSurvivesReload() throws Exception {
        ProfileManagerTest.renew(ProfileManager.Holder.class, new ProfileManager());
        ProfileManagerTest.renew(RuleManager.Holder.class, new RuleManager());
        List<Profile> before = ProfileManager.Holder.INSTANCE.getProfiles();
        long first = before.get(0).id;
        long second = before.get(1).id;
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), EditListWnd.class)
                .putExtra(EditListWnd.kExtraProfileList, true);
        EditListWnd wnd = Robolectric.buildActivity(EditListWnd.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ReorderListFragment list = (ReorderListFragment) wnd.getSupportFragmentManager().findFragmentByTag("list");
        new ReorderListener2(list).drop(0, 1);

        List<Profile> after = ProfileManagerTest.reload().getProfiles();
        assertEquals(second, after.get(0).id);
        assertEquals(first, after.get(1).id);
    }
}
