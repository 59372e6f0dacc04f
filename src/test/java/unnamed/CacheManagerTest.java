package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (MMKV-backed) and the saved profile list come back from their files after a restart. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void settingsAndProfileListSurviveARestart() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        SettingsItem dlgs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("DontAskAgainDlgs");
        MmkvPrefs.Editor editor = dlgs.new Editor();
        editor.putInt(3, "RequestAddToSysTaskKillerWhitelistDlgFrg2_c");
        editor.commit(true);
        Profile profile = ProfileManager.Holder.INSTANCE.createProfile(0);
        profile.setName("Office");
        profile.save();
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < 50 && !ids.contains(profile.id); i++) { // the lists are written off the main thread
            Thread.sleep(100);
            ids.clear();
            new DbBackupStore(app, "prof_mgr").fillLongList("pids", ids);
        }
        ProfileManagerTest.settle(); // and the profile itself, saved after the list

        // restart: the stores held in memory are dropped and read again from their files
        dlgs.store.mmkv.close();
        MmkvManager.instances.clear();
        assertEquals(3, new CacheManager().getOrCreateCache("DontAskAgainDlgs")
                .getInt("RequestAddToSysTaskKillerWhitelistDlgFrg2_c"));
        Profile again = new ProfileManager().findProfileByName("Office");
        assertNotNull(again);
        assertEquals(profile.id, again.id);
    }
}
