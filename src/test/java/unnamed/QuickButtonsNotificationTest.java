package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.srvc.InitAppWorker;
import com.lorsaza.gphone.ap.wnd.ShowDialogDummyWnd;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Quick buttons switched on: after boot the app posts notification 205 with one button a profile;
 * pressing the first runs that profile, and the last-activated notification names it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickButtonsNotificationTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    @Test
    public void firstButtonRunsFirstProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("noty_quick_btn_enable", true).commit();
        InitAppWorker.initState.set(0);
        QuickButtonsNotification.Holder.INSTANCE.active = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // init runs on a coroutine thread (1.5 s here on its first run in the JVM): up to 30 s on a loaded machine
        for (int i = 0; i < 300 && !InitAppWorker.isInitDone(); i++) {
            idle(1);
        }
        idle(10);

        ShadowNotificationManager notys = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification quick = notys.getNotification(205);
        assertNotNull(quick);
        View buttons = quick.contentView.apply(app, new FrameLayout(app));
        Profile first = ProfileManager.Holder.INSTANCE.profiles.get(0);
        assertEquals(first.name, ((TextView) buttons.findViewById(R.id.qb_name_1)).getText().toString());

        buttons.findViewById(R.id.qb_btn_1).performClick();
        Intent tap = Shadows.shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(ShowDialogDummyWnd.class, tap).setup();
        idle(10);

        assertEquals(first.id, ProfileManager.getLastActivatedProfile(app).id);
        Notification last = notys.getNotification(103);
        assertEquals(app.getString(R.string.last_activated_profile_direct),
                last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        View marked = notys.getNotification(205).contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, marked.findViewById(R.id.qb_mark_1).getVisibility());
    }

    @Test
    public void quickButtonsOffDropsGroupSummary() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("noty_quick_btn_enable", false)
                .putBoolean("noty_quick_btn_bundle", true).putBoolean("profile_noty_bundle", false)
                .putBoolean("noty_last_activated_profile_enable", false).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // two notices and their summary left in the group from when quick buttons were bundled
        for (int id : new int[]{104, 105, 207}) {
            nm.notify(id, new Notification.Builder(app, "test").setSmallIcon(android.R.drawable.ic_dialog_email)
                    .setGroup("prof_rule_group").setGroupSummary(id == 207).build());
        }
        NotificationHelper.updateSummary();
        Shadows.shadowOf(WorkerHandler.handler.getLooper()).idleFor(Duration.ofSeconds(2));
        // the summary task runs on an IO thread: up to 10 s
        for (int i = 0; i < 100 && Shadows.shadowOf(nm).getNotification(207) != null; i++) {
            Thread.sleep(100);
        }

        assertNull(Shadows.shadowOf(nm).getNotification(207));
    }
}
