package com.lorsaza.gphone.ap.srvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

/** The background service as the app starts it: BgSrvc.startService, then Android creates it. */
@RunWith(RobolectricTestRunner.class)
public class BgSrvcTest {

    @Test
    public void startPostsStatusBarNotification() {
        Application app = RuntimeEnvironment.getApplication();
        BgSrvc.startService(app);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BgSrvc.class.getName(), started.getComponent().getClassName());

        BgSrvc srvc = Robolectric.buildService(BgSrvc.class, started).create().get();
        ShadowLooper.idleMainLooper();

        assertSame(srvc, BgSrvc.instance);
        assertEquals(2, BgSrvc.serviceState.get());
        ShadowService shadow = Shadows.shadowOf(srvc);
        Notification noty = shadow.getLastForegroundNotification();
        assertNotNull(noty);
        assertEquals(103, shadow.getLastForegroundNotificationId());
    }
}
