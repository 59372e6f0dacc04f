/*
 * Forwards a posted notification to SysRecv in a SpeakNotificationPosted broadcast, as a
 * SimpleStatusBarNotification under the "noty" extra, and sends nothing for a null result.
 * NotyListenerSrvc keeps one instance and removes its pending callbacks on teardown.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import unnamed.IntentUtils;
import unnamed.TypedCallback;

public final class SpeakPostedTask extends TypedCallback {
    @Override
    public final void onResult(Object result) {
        SimpleStatusBarNotification sbn = (SimpleStatusBarNotification) result;
        if (sbn != null) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            Intent intent = new Intent(app, SysRecv.class);
            intent.setAction("com.lorsaza.gphone.ap.srvc.SpeakNotificationPosted");
            intent.putExtra("noty", sbn);
            IntentUtils.sendBroadcastSafely(app, intent);
        }
    }
}
