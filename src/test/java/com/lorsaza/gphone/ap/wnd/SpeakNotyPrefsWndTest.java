package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.VoiceReminderPrefs;

/** Speak-notification settings: the chosen apps and the keyword switch are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SpeakNotyPrefsWndTest {

    @Test
    public void chosenAppsAndKeywordsAreStored() {
        ActivityController<SpeakNotyPrefsWnd> ctl = Robolectric.buildActivity(SpeakNotyPrefsWnd.class).setup();
        SpeakNotyPrefsWnd wnd = ctl.get();
        ((CheckBox) wnd.findViewById(R.id.speak_noty_keywords_check)).performClick();
        wnd.findViewById(R.id.speak_noty_apps_btn).performClick();    // picks the apps: "chosen apps" gets selected
        Intent pick = shadowOf(wnd).getNextStartedActivityForResult().intent;
        assertEquals(PickAppsWnd.class.getName(), pick.getComponent().getClassName());

        ctl.pause().stop();
        shadowOf(wnd).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PickAppsWnd.EXTRA_PRESELECTED_NAMES, new ArrayList<>(Arrays.asList("com.example.chat")))
                .putStringArrayListExtra(PickAppsWnd.EXTRA_RESULT_NAMES, new ArrayList<>(Arrays.asList("Chat"))));
        ctl.restart().resume();
        assertEquals("Chat", ((Button) wnd.findViewById(R.id.speak_noty_apps_btn)).getText().toString());
        assertFalse(VoiceReminderPrefs.getPrefs().getBoolean("apns", true));
        assertFalse(VoiceReminderPrefs.getPrefs().getBoolean("akws", true));
        ctl.pause().stop().destroy();

        SpeakNotyPrefsWnd again = Robolectric.buildActivity(SpeakNotyPrefsWnd.class).setup().get();
        assertEquals(R.id.chosen_apps, ((RadioGroup) again.findViewById(R.id.speak_noty_apps_radios)).getCheckedRadioButtonId());
        assertTrue(((CheckBox) again.findViewById(R.id.speak_noty_keywords_check)).isChecked());
        assertEquals("Chat", ((Button) again.findViewById(R.id.speak_noty_apps_btn)).getText().toString());
    }

    @Test
    public void backFromKeywordEditorKeepsKeywords() {
        ActivityController<SpeakNotyPrefsWnd> ctl = Robolectric.buildActivity(SpeakNotyPrefsWnd.class).setup();
        SpeakNotyPrefsWnd wnd = ctl.get();
        wnd.findViewById(R.id.speak_noty_keywords_btn).performClick();
        Intent edit = shadowOf(wnd).getNextStartedActivityForResult().intent;
        ctl.pause().stop();
        shadowOf(wnd).receiveResult(edit, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS, new ArrayList<>(Arrays.asList("news"))));
        ctl.restart().resume();
        wnd.findViewById(R.id.speak_noty_keywords_btn).performClick();
        edit = shadowOf(wnd).getNextStartedActivityForResult().intent;
        ctl.pause().stop();
        shadowOf(wnd).receiveResult(edit, Activity.RESULT_CANCELED, null);
        ctl.restart().resume();
        assertEquals("news", ((Button) wnd.findViewById(R.id.speak_noty_keywords_btn)).getText().toString());
        assertEquals(Arrays.asList("news"), VoiceReminderPrefs.getKeywords());
    }
}
