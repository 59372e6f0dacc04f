package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetConfWnd;
import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The widget set-up's colour picker: the colour typed in and confirmed goes back to the window. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    private static ActivityController<Profile1x1WidgetConfWnd> openWidgetSetup() {
        int widId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(Profile1x1WidgetProvider.class, R.layout.prof_1x1_wdg);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widId);
        return Robolectric.buildActivity(Profile1x1WidgetConfWnd.class, intent).setup();
    }

    private static ColorPickerDialog iconPicker(Profile1x1WidgetConfWnd wnd) {
        return (ColorPickerDialog) wnd.getSupportFragmentManager().findFragmentByTag("icc_picker");
    }

    @Test
    public void pickedColourReturnsToCaller() {
        Profile1x1WidgetConfWnd wnd = openWidgetSetup().get();
        wnd.findViewById(R.id.btn_color_1).performClick();
        ShadowLooper.idleMainLooper();
        ColorPickerDialog dlg = iconPicker(wnd);

        dlg.hexInput.setText("80FF0000");
        assertEquals(0x80FF0000, dlg.colorPicker.getColor());
        ((AlertDialog) dlg.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0x80FF0000, wnd.settings.iconColor);
    }

    /** Six hex digits get full alpha, bad hex is ignored, a turned screen keeps the colour, Cancel returns nothing. */
    @Test
    public void hexInputRecreateAndCancel() {
        ActivityController<Profile1x1WidgetConfWnd> ctl = openWidgetSetup();
        int before = ctl.get().settings.iconColor;
        ctl.get().findViewById(R.id.btn_color_1).performClick();
        ShadowLooper.idleMainLooper();
        ColorPickerDialog dlg = iconPicker(ctl.get());
        dlg.hexInput.setText("00FF00");
        assertEquals(0xFF00FF00, dlg.colorPicker.getColor());
        dlg.hexInput.setText("green");
        assertEquals(0xFF00FF00, dlg.colorPicker.getColor());

        ctl.recreate();
        ShadowLooper.idleMainLooper();
        dlg = iconPicker(ctl.get());
        assertEquals(0xFF00FF00, dlg.colorPicker.getColor());
        ((AlertDialog) dlg.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, ctl.get().settings.iconColor);
    }
}
