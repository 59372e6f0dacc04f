package com.lorsaza.gphone.ap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start as Android runs it: CoreApp, then MainWnd from the launcher on a clean install. */
@RunWith(RobolectricTestRunner.class)
public class MainWndTest {

    @Test
    public void firstStartShowsStepOne() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainWnd wnd = Robolectric.buildActivity(MainWnd.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(wnd.isFinishing());
        assertEquals(1, wnd.mStep);
        assertEquals("Next (#1)", ((TextView) wnd.findViewById(R.id.step_txv)).getText().toString());
    }
}
