package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import afzkl.development.colorpickerview.view.ColorPickerView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Picking a colour: the colour picked in the settings' colour dialog is stored for its preference. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogFragmentTest {

    @Test
    public void pickedColourIsStored() {
        PrefWnd wnd = Robolectric.buildActivity(PrefWnd.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat frg = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        frg.findPreference("noty_quick_btn_bg_color").performClick();
        ShadowLooper.idleMainLooper();
        ColorPickerDialogFragment dlg = (ColorPickerDialogFragment) frg.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");

        // a touch on the bottom-left corner of the colour square picks black
        ColorPickerView picker = dlg.colorPicker;
        float x = picker.getDrawingOffset(), y = picker.getHeight() - picker.getDrawingOffset();
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("000000", ((EditText) dlg.getDialog().findViewById(R.id.et_hex_color)).getText().toString());
        ((AlertDialog) dlg.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0xFF000000, PreferenceManager.getDefaultSharedPreferences(wnd).getInt("noty_quick_btn_bg_color", 0));
    }
}
