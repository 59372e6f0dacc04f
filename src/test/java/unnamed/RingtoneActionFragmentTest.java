package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Picking a ringtone: the ringtone action's row opens the ringtone picker, and the picked tone goes into the action. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneActionFragmentTest {

    @Test
    public void pickedRingtoneGoesIntoAction() throws Exception {
        Profile profile = ProfileManager.Holder.INSTANCE.getLastProfile();
        RingtoneSetting action = new RingtoneSetting("");
        profile.addAction(action);
        Intent intent = new Intent(CoreApp.InstanceHolder.getInstance(), ConfigActionWnd.class)
                .putExtra(ConfigActionWnd.EXTRA_PID, profile.id)
                .putExtra(ConfigActionWnd.EXTRA_ACTION_INDEX, profile.actions.indexOf(action));
        ConfigActionWnd wnd = Robolectric.buildActivity(ConfigActionWnd.class, intent).setup().get();
        RingtoneActionFragment frg = (RingtoneActionFragment) wnd.getSupportFragmentManager().findFragmentByTag("action");

        frg.pickerRow.itemView.performClick();
        Intent pick = shadowOf(wnd).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        assertEquals(RingtoneManager.TYPE_RINGTONE, pick.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));

        Uri tone = Uri.parse("content://media/internal/audio/media/17");
        shadowOf(wnd).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        ShadowLooper.idleMainLooper();
        assertEquals(tone.toString(), ((RingtoneSetting) wnd.action).ringtoneUri);
        assertEquals(wnd.action.getSummary(), frg.pickerRow.titleText.getText().toString());
    }
}
