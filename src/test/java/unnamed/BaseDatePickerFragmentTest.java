package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.ui.EditTimeEventWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Picking a date: the event editor's start-date row opens the date picker, and the picked day becomes the event's start day. */
@RunWith(RobolectricTestRunner.class)
public class BaseDatePickerFragmentTest {

    @Test
    public void pickedDayBecomesEventStart() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 2, 10, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTimeEventWnd.class)
                .putExtra(EditTimeEventWnd.EVENT_EXTRA_KEY, new TimeEventCond.Event(start, start + 30L * 24 * 3600000L))
                .putExtra(EditTimeEventWnd.INDEX_EXTRA_KEY, 0);
        EditTimeEventWnd wnd = Robolectric.buildActivity(EditTimeEventWnd.class, intent).setup().get();
        EditTimeEventWnd.EventConfigFragment cfg = (EditTimeEventWnd.EventConfigFragment) wnd.getSupportFragmentManager().findFragmentByTag("config");

        cfg.startDateRow.itemView.performClick();
        ShadowLooper.idleMainLooper();
        BaseDatePickerFragment host = (BaseDatePickerFragment) wnd.getSupportFragmentManager().findFragmentByTag(BaseDatePickerFragment.KEY_WRAPPER);
        MaterialDatePicker<?> picker = null;
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) {
                picker = (MaterialDatePicker<?>) f;
            }
        }
        assertNotNull(picker);
        long day20 = BaseDatePickerFragment.DateUtils2.localToUtc(start + 18L * 24 * 3600000L);   // 20 March
        GridView month = findMonth(picker.requireDialog().getWindow().getDecorView(), day20);
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            if (Long.valueOf(day20).equals(month.getAdapter().getItem(i))) {
                month.performItemClick(month.getChildAt(i - month.getFirstVisiblePosition()), i, i);
            }
        }
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();

        cal.set(Calendar.DATE, 20);
        assertEquals(cal.getTimeInMillis(), wnd.event.startTime);
    }

    /** The month grid of the picker's calendar that holds the given day. */
    private static GridView findMonth(View view, long day) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (Long.valueOf(day).equals(grid.getAdapter().getItem(i))) {
                    return grid;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findMonth(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
