package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.lorsaza.gphone.ap.main.CoreApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A profile's JSON form and the run of its actions when some of them can't be applied. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void storedJsonWithWrongIdOrNoActionsIsRejectedAndUnknownActionsDropped() throws Exception {
        Profile profile = new Profile(10007, null);
        profile.setName("Gym");
        profile.addAction(new VibrateOnTouch(false));
        JSONObject js = profile.toJson();

        assertNull(Profile.fromJson(10008, js));

        js.getJSONArray("ac").put(new JSONObject().put("t", "no-such-action"));
        Profile back = Profile.fromJson(10007, js);
        assertNotNull(back);
        assertEquals("Gym", back.name);
        assertEquals(1, back.actions.size());
        assertEquals(false, ((VibrateOnTouch) back.actions.get(0)).on);

        js.remove("ac");
        assertNull(Profile.fromJson(10007, js));
    }

    @Test
    public void runSkipsUnsupportedActionsAndGoesOnAfterAFailedOne() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        Profile profile = new Profile(10009, null);
        profile.addAction(new ScreenLockingSoundsSwitch(true));   // needs root: not supported, skipped
        profile.addAction(new DialPadTonesSwitch(false));         // no telephony here: fails
        profile.addAction(new VibrateOnTouch(false));

        assertEquals(1, profile.run(app, 0));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, -1));
        assertNotNull(Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(108));
    }

    @Test
    public void everyActionKindAddedAsTheAddWindowDoesReadsBackFromItsJson() {
        StringBuilder broken = new StringBuilder();
        for (java.util.Map.Entry<String, BaseAction> kind : ActionRegistry.ACTIONS.entrySet()) {
            try {
                BaseAction made = kind.getValue().fromJson(null);
                JSONObject js = made.toJson();
                BaseAction back = BaseAction.parse(js);
                if (back == null || !kind.getKey().equals(back.getKey()) || !js.toString().equals(back.toJson().toString())) {
                    broken.append(kind.getKey()).append(' ');
                }
            } catch (Throwable ex) {
                broken.append(kind.getKey()).append('(').append(ex).append(") ");
            }
        }
        assertEquals("", broken.toString());
    }
}
