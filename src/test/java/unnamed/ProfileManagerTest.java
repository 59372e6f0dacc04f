package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.Collections;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Profiles made, ordered, deleted and run through ProfileManager, read back after a reload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    /**
     * The app keeps its managers in static holders, which outlive one test in the shared test JVM
     * while each test gets a new data folder: a fresh manager over this test's folder stands in for
     * the one a new app process would make.
     */
    @Before
    public void freshManagers() throws Exception {
        renew(ProfileManager.Holder.class, new ProfileManager());
        renew(RuleManager.Holder.class, new RuleManager());
    }

    public static void renew(Class<?> holder, Object instance) throws Exception {
        Field field = holder.getField("INSTANCE");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), instance);
    }

    /** Lets the background saves finish, as the app's next start would find them. */
    public static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(CmdScheduler.CmdHandler.getInstance().getLooper()).idle();
        for (int i = 0; i < 500 && IoDispatchers.job.getChildren().iterator().hasNext(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    public static ProfileManager reload() throws InterruptedException {
        settle();
        return new ProfileManager();
    }

    @Test
    public void makeProfileSurvivesReload() throws Exception {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        int before = mgr.getProfiles().size();
        Profile made = mgr.getLastProfile();
        made.setName("Work");
        made.save();

        ProfileManager again = reload();
        assertEquals(before + 1, again.getProfiles().size());
        assertEquals("Work", again.getProfiles().get(before).name);
        assertEquals(made.id + 1, again.nextProfileId.get());
    }

    @Test
    public void deleteIsRefusedWhileActiveOrUsedByRule() throws Exception {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile active = mgr.getLastProfile();
        Profile used = mgr.getLastProfile();
        Profile free = mgr.getLastProfile();
        mgr.runProfile(active, null, false, false);
        RuleManager.Holder.INSTANCE.createRule(0, false, false).setStartProfile(used);

        mgr.deleteProfile(active);
        mgr.deleteProfile(used);
        mgr.deleteProfile(free);

        ProfileManager again = reload();
        assertNotNull(again.findProfileById(active.id));
        assertNotNull(again.findProfileById(used.id));
        assertNull(again.findProfileById(free.id));
        assertNull(new LocalDbStorage(CoreApp.InstanceHolder.getInstance(), Profile.profileKey(free.id)).load());
    }

    @Test
    public void ruleCannotRunOrStopProfileWhileUserStartedOne() throws Exception {
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile user = mgr.getLastProfile();
        Profile other = mgr.getLastProfile();
        ProfileRule rule = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        mgr.runProfile(user, null, false, false);

        assertFalse(mgr.runProfile(other, rule, false, false));
        assertTrue(other.runningRules.isEmpty());
        assertFalse(mgr.stopProfile(user, rule));
        assertTrue(mgr.isActive(user));

        assertTrue(mgr.stopProfile(user, null));
        assertEquals(0, reload().activeProfileId.get());
        assertTrue(mgr.runProfile(other, rule, false, false));
        assertEquals(1, other.runningRules.size());
    }

    @Test
    public void activateProfileChangesSettings() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile quiet = mgr.getLastProfile();
        quiet.addAction(new VibrateOnTouch(false));
        quiet.addAction(new VolumeRule(Collections.singletonMap("m", 3)));

        assertTrue(mgr.runProfile(quiet, null, false, false));
        settle();

        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(mgr.isActive(quiet));
    }

    @Test
    public void lastActivatedProfileIsRememberedAndShown() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        ProfileManager mgr = ProfileManager.Holder.INSTANCE;
        Profile home = mgr.getLastProfile();
        home.setName("Home");
        mgr.runProfile(home, null, false, false);
        settle();
        renew(ProfileManager.Holder.class, reload());

        assertEquals("Home", ProfileManager.getLastActivatedProfile(app).name);
        assertEquals(home.id, ProfileManager.Holder.INSTANCE.activeProfileId.get());
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(103);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Home"));
    }
}
