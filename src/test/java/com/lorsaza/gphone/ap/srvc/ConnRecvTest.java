package com.lorsaza.gphone.ap.srvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.WifiToggleAction;

/** ConnRecv takes from the manifest the wifi broadcasts it handles, and hands them on to SysRecv. */
@RunWith(RobolectricTestRunner.class)
public class ConnRecvTest {

    @Test
    public void wifiStateReachesSysRecv() {
        Application app = RuntimeEnvironment.getApplication();
        String wifiOpt = WifiToggleAction.isWifiEnabled() ? "com.lorsaza.gphone.ap.conn.WifiOptOn"
                : "com.lorsaza.gphone.ap.conn.WifiOptOff";
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                wifiOpt.equals(i.getAction())
                        && SysRecv.class.getName().equals(i.getComponent().getClassName())));
        // No receiver of the app is declared for a broadcast that none handles.
        assertEquals(0, app.getPackageManager().queryBroadcastReceivers(
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).setPackage(app.getPackageName()), 0).size());
    }
}
