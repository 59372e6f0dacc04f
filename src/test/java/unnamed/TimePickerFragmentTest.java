package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.ui.EditTimeEventWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Picking a time: the event editor's start-time row opens the time picker, and the picked time becomes the event's start. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void pickedTimeBecomesEventStart() {
        Calendar cal = tenOClock();
        EditTimeEventWnd wnd = Robolectric.buildActivity(EditTimeEventWnd.class, launch(cal.getTimeInMillis())).setup().get();
        MaterialTimePicker picker = openStartPicker(wnd);
        assertEquals(10, picker.getHour());
        picker.setHour(11);
        picker.setMinute(15);
        picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();

        cal.set(Calendar.HOUR_OF_DAY, 11);
        cal.set(Calendar.MINUTE, 15);
        assertEquals(cal.getTimeInMillis(), wnd.event.startTime);
        assertEquals(null, wnd.getSupportFragmentManager().findFragmentByTag(TimePickerFragment.TAG_WRAPPER));
    }

    /** A start time picked before the window is made again from its saved state (the app was in the background) stays the event's start. */
    @Test
    public void pickedTimeStaysWhenTheWindowIsRestored() {
        Calendar cal = tenOClock();
        long start = cal.getTimeInMillis();
        ActivityController<EditTimeEventWnd> ctl = Robolectric.buildActivity(EditTimeEventWnd.class, launch(start)).setup();
        MaterialTimePicker picker = openStartPicker(ctl.get());
        picker.setHour(11);
        picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();

        Bundle saved = new Bundle();
        ctl.pause().saveInstanceState(saved).stop();
        // the launch intent comes back as it was sent
        EditTimeEventWnd again = Robolectric.buildActivity(EditTimeEventWnd.class, launch(start)).setup(saved).get();
        ShadowLooper.idleMainLooper();
        cal.set(Calendar.HOUR_OF_DAY, 11);
        assertEquals(cal.getTimeInMillis(), again.event.startTime);
    }

    private static Calendar tenOClock() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 2, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** Taps the event editor's start-time row and returns the time picker it shows. */
    private static MaterialTimePicker openStartPicker(EditTimeEventWnd wnd) {
        EditTimeEventWnd.EventConfigFragment cfg = (EditTimeEventWnd.EventConfigFragment) wnd.getSupportFragmentManager().findFragmentByTag("config");
        cfg.startTimeRow.itemView.performClick();
        ShadowLooper.idleMainLooper();
        TimePickerFragment host = (TimePickerFragment) wnd.getSupportFragmentManager().findFragmentByTag(TimePickerFragment.TAG_WRAPPER);
        return (MaterialTimePicker) host.getChildFragmentManager().findFragmentByTag(TimePickerFragment.TAG_PICKER);
    }

    private static Intent launch(long start) {
        return new Intent(RuntimeEnvironment.getApplication(), EditTimeEventWnd.class)
                .putExtra(EditTimeEventWnd.EVENT_EXTRA_KEY, new TimeEventCond.Event(start, start + 2 * 3600000L))
                .putExtra(EditTimeEventWnd.INDEX_EXTRA_KEY, 0);
    }
}
