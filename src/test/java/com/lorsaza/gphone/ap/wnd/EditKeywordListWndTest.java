package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PreferencesRegistry;
import unnamed.VoiceReminderPrefs;

/** Keywords of the speak-notification settings, reordered by dragging in their list window. */
@RunWith(RobolectricTestRunner.class)
public class EditKeywordListWndTest {

    @Test
    public void draggedKeywordOrderIsStored() {
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up finishes before the user acts
        PreferencesRegistry.PreferencesHandle.ClientEditor seed =
                new PreferencesRegistry.PreferencesHandle.ClientEditor(VoiceReminderPrefs.getPrefs());
        seed.putStringList("kws", new ArrayList<>(Arrays.asList("alarm", "boss", "call")));
        seed.commit();
        ActivityController<SpeakNotyPrefsWnd> ctl = Robolectric.buildActivity(SpeakNotyPrefsWnd.class).setup();
        SpeakNotyPrefsWnd prefs = ctl.get();
        prefs.findViewById(R.id.speak_noty_keywords_btn).performClick();
        Intent edit = shadowOf(prefs).getNextStartedActivityForResult().intent;

        EditKeywordListWnd wnd = Robolectric.buildActivity(EditKeywordListWnd.class, edit).setup().get();
        wnd.listView.moveItem(0, 2);
        wnd.finish();
        ctl.pause().stop();
        shadowOf(prefs).receiveResult(edit, Activity.RESULT_OK, shadowOf(wnd).getResultIntent());
        ctl.restart().resume();    // the result is handled once the window's fragments resume

        assertEquals(Arrays.asList("boss", "call", "alarm"), VoiceReminderPrefs.getKeywords());
    }
}
