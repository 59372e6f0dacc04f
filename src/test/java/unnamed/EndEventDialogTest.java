package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.lorsaza.gphone.ap.wnd.TopWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The dialog that ends a running event through a one-off end rule. */
@RunWith(RobolectricTestRunner.class)
public class EndEventDialogTest {

    @Before
    public void setUp() throws Exception {
        RuleManagerTest.freshManagers();
    }

    /** Shows the dialog for the rule id over the main window. */
    private static EndEventDialog open(long ruleId) {
        FragmentActivity host = Robolectric.buildActivity(TopWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        EndEventDialog dlg = new EndEventDialog();
        Bundle args = new Bundle();
        args.putLong(EndEventDialog.RID_KEY, ruleId);
        dlg.setArguments(args);
        dlg.show(host.getSupportFragmentManager(), EndEventDialog.TAG);
        ShadowLooper.idleMainLooper();
        return dlg;
    }

    /** A duration picked with the picker button ends the event: its end rule is made. */
    @Test
    public void pickedDurationEndsTheEvent() throws Exception {
        ProfileRule event = RuleManager.Holder.INSTANCE.createRule(0, false, false);
        event.name = "Meeting";
        EndEventDialog dlg = open(event.ruleId);
        dlg.getDialog().findViewById(com.lorsaza.gphone.ap.R.id.end_btn_pick_duration).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerFragment wrapper = (TimePickerFragment) dlg.getChildFragmentManager().findFragmentByTag(TimePickerFragment.TAG_WRAPPER);
        MaterialTimePicker picker = (MaterialTimePicker) wrapper.getChildFragmentManager().findFragmentByTag(TimePickerFragment.TAG_PICKER);
        picker.setHour(1);
        picker.setMinute(30);
        picker.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(RuleManager.Holder.INSTANCE.findEndRuleFor(event));
    }

    /** Opened for a rule that is gone, the dialog shows its message. */
    @Test
    public void missingEventShowsTheMessage() throws Exception {
        EndEventDialog dlg = open(987654L);
        assertTrue(dlg.getDialog().isShowing());
    }
}
