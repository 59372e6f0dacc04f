package com.lorsaza.gphone.ap.srvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.lorsaza.gphone.ap.util.MultiProcessPreferencesManager;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import unnamed.FreshWorkManager;
import unnamed.ProfileManager;
import unnamed.SpeakNotificationSwitch;

/**
 * Spoken notifications switched on by the profile action: a notification posted by another app
 * reaches NotyListenerSrvc, goes through SysRecv and starts BgTtsSrvc with its text to speak. With
 * notification access the last-activated-profile notification offers a snooze button, which the
 * listener carries out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotyListenerSrvcTest {

    @Rule
    public final FreshWorkManager workManager = new FreshWorkManager();

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    @Test
    public void postedNotificationIsSpoken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("sys.boot_completed", "1");
        InitAppWorker.initState.set(0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        for (int i = 0; i < 300 && !InitAppWorker.isInitDone(); i++) {
            idle(1);
        }
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        new SpeakNotificationSwitch(true).apply();
        NotyListenerSrvc listener = Robolectric.buildService(NotyListenerSrvc.class).create().get();
        Shadows.shadowOf(app).clearStartedServices();

        Notification noty = new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle("Anna").setContentText("Lunch at noon?").build();
        listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                Process.myUid(), 0, noty, Process.myUserHandle(), null, System.currentTimeMillis()));
        Intent speak = null;
        for (int i = 0; i < 300 && speak == null; i++) {
            idle(1);
            speak = Shadows.shadowOf(app).getNextStartedService();
        }

        assertEquals(BgTtsSrvc.class.getName(), speak.getComponent().getClassName());
        assertTrue(speak.getStringExtra("msg"), speak.getStringExtra("msg").contains("Lunch at noon?"));
    }

    @Test
    public void snoozeButtonOfLastProfileNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotyListenerSrvc.class).flattenToString());
        ProfileManager.postLastActivatedNotification(app);
        Notification last = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(103);
        NotyListenerSrvc listener = Robolectric.buildService(NotyListenerSrvc.class).create().get();
        Shadows.shadowOf(listener).addActiveNotification(new StatusBarNotification(app.getPackageName(),
                app.getPackageName(), 103, null, Process.myUid(), 0, last, Process.myUserHandle(), null, 0L));

        last.actions[0].actionIntent.send();
        Intent snooze = Shadows.shadowOf(app).getNextStartedService();
        listener.onStartCommand(snooze, 0, 1);

        assertTrue(MultiProcessPreferencesManager.openPreferences(app, "noty_listener_srvc").getBoolean("slapn", false));
    }
}
