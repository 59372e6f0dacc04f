package com.lorsaza.gphone.ap.wnd;

import static org.junit.Assert.assertTrue;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DiagnosticLog;
import unnamed.Logger2;

/** The log window shows the lines the app wrote to its log. */
@RunWith(RobolectricTestRunner.class)
public class AppLogWndTest {

    @Test
    public void showsLoggedLines() throws InterruptedException {
        // the log as a new process sets it up (CoreApp's static part runs once per test JVM)
        DiagnosticLog.FileBackend log = new DiagnosticLog.FileBackend();
        log.handler.setLogFile(2048, "main.log");
        Logger2.fallbackLogger = log;
        DiagnosticLog.logInfo(RuntimeEnvironment.getApplication(), "rule Home switched on");

        AppLogWnd shown = Robolectric.buildActivity(AppLogWnd.class).setup().get();
        Fragment page = shown.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppLogWnd.LogFileSource).findFirst().get();
        TextView text = (TextView) ((ScrollView) page.getView()).getChildAt(0);
        for (int i = 0; i < 300 && text.getText().length() == 0; i++) {   // the log is read off the main thread
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(text.getText().toString(), text.getText().toString().contains("rule Home switched on"));
    }
}
