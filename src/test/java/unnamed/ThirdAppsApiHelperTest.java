package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A command intent to an add-on app: the add-on answers the ordered broadcast with RESULT_OK and
 * its value, and CommandResultReceiver hands that value back to the caller; with no add-on
 * listening the command gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAppsApiHelperTest {

    @Test
    public void commandReturnsTheValueTheOtherAppAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.lorsaza.gphone.aprofile.RemoteControlAction";
        HandlerThread addonThread = new HandlerThread("addon");
        addonThread.start();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle answer = new Bundle();
                answer.putString("cmd", intent.getStringExtra("cmd"));
                answer.putInt("v", intent.getIntExtra("n", 0) + 1);
                setResult(Activity.RESULT_OK, null, answer);
            }
        }, new IntentFilter(action), null, new Handler(addonThread.getLooper()), Context.RECEIVER_EXPORTED);
        Bundle data = new Bundle();
        data.putInt("n", 41);

        // The unanswered command goes first: it starts the worker thread and loads the broadcast path, so the
        // answered one is not cut off by sendCommand's 500 ms wait on the main thread of a loaded machine.
        Object[] unanswered = ThirdAppsApiHelper.sendCommand(app.getPackageName(), action + ".None", null, "get", data, "v", null);
        Object[] answered = ThirdAppsApiHelper.sendCommand(app.getPackageName(), action, null, "get", data, "v", null);

        assertArrayEquals(new Object[] { 42 }, answered);
        assertNull(unanswered);
        addonThread.quit();
    }
}
