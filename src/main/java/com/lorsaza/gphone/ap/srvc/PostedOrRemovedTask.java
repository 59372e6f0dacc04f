/*
 * Sends a NotificationPostedOrRemoved broadcast to SysRecv. NotyListenerSrvc removes and reposts
 * it with a 1 s delay on each notification event.
 */
package com.lorsaza.gphone.ap.srvc;

import android.content.Intent;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.IntentUtils;
import unnamed.DeferredRunnable;

public final class PostedOrRemovedTask extends DeferredRunnable {
    @Override
    public final void doWork() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Intent intent = new Intent(app, SysRecv.class);
        intent.setAction("com.lorsaza.gphone.ap.srvc.NotificationPostedOrRemoved");
        IntentUtils.sendBroadcastSafely(app, intent);
    }
}
