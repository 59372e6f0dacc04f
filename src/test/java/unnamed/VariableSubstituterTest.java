package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Variables in an action's text are filled in when the action runs. */
@RunWith(RobolectricTestRunner.class)
public class VariableSubstituterTest {

    @Test
    public void voiceReminderSpeaksSubstitutedText() {
        Application app = RuntimeEnvironment.getApplication();
        // a text-to-speech settings screen, so the device counts as able to speak
        Intent tts = new Intent("com.android.settings.TTS_SETTINGS");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Tts"));
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.settings", "Tts"),
                new android.content.IntentFilter(tts.getAction()));

        VoiceReminderAction action = new VoiceReminderAction();
        action.setup("It is {weekday_name} of {year}, {{day}", Locale.US, 5);
        assertTrue(action.apply());

        String weekday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Intent speak = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("It is " + weekday + " of " + year + ", {day}", speak.getStringExtra("msg"));
    }

    @Test
    public void placeholdersThatAreNotVariables() {
        VariableSubstituter s = VariableSubstituter.INSTANCE;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // unknown names stay; a broken placeholder leaves the whole text as typed
        assertEquals("{who} on " + day, s.substitute("{who} on {day}").toString());
        assertEquals("{day} of {month", s.substitute("{day} of {month").toString());
        assertEquals("{Day} {day}", s.substitute("{Day} {day}").toString());
        assertEquals("no variables", s.substitute("no variables").toString());
    }
}
