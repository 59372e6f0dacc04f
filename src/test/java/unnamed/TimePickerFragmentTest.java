package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.ui.EditTimeEventWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Picking a time: the event editor's start-time row opens the time picker, and the picked time becomes the event's start. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void pickedTimeBecomesEventStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 2, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTimeEventWnd.class)
                .putExtra(EditTimeEventWnd.EVENT_EXTRA_KEY, new TimeEventCond.Event(start, start + 2 * 3600000L))
                .putExtra(EditTimeEventWnd.INDEX_EXTRA_KEY, 0);
        EditTimeEventWnd wnd = Robolectric.buildActivity(EditTimeEventWnd.class, intent).setup().get();
        EditTimeEventWnd.EventConfigFragment cfg = (EditTimeEventWnd.EventConfigFragment) wnd.getSupportFragmentManager().findFragmentByTag("config");

        cfg.startTimeRow.itemView.performClick();
        ShadowLooper.idleMainLooper();
        TimePickerFragment host = (TimePickerFragment) wnd.getSupportFragmentManager().findFragmentByTag(TimePickerFragment.TAG_WRAPPER);
        MaterialTimePicker picker = (MaterialTimePicker) host.getChildFragmentManager().findFragmentByTag(TimePickerFragment.TAG_PICKER);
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
}
