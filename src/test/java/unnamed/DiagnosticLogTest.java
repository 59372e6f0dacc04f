package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.AppLogWnd;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The log: lines the app logs are kept in its main.log / bg.log stores and shown by the log window. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticLogTest {

    @Test
    public void loggedLinesReachTheStoresAndTheLogWindow() throws Exception {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.logInfo(app, "main line 1");
        app.isMainProcess = false; // as the background process logs
        DiagnosticLog.logInfo(app, "bg line 2");
        app.isMainProcess = true;

        // the stores' writer thread starts a few seconds after the first line
        for (int i = 0; i < 150 && !(DiagnosticLog.getBackupLogId(app).contains("bg line 2")
                && DiagnosticLog.getLogId(app).contains("main line 1")); i++) {
            Thread.sleep(100);
        }
        AppLogWnd wnd = Robolectric.buildActivity(AppLogWnd.class).setup().get();
        String shown = waitText(wnd.getWindow().getDecorView(), "main line 1");
        assertTrue(shown, shown.contains("main line 1") && shown.contains("bg line 2"));

        MmkvStore main = Logger2.fallbackLogger.handler.cache;
        MmkvStore bg = Logger2.primaryLogger.handler.cache;
        assertTrue(main.fileName.equals("@@main.log") && new File(main.namespace, main.fileName).length() > 0);
        assertTrue(bg.fileName.equals("@@bg.log") && new File(bg.namespace, bg.fileName).length() > 0);
    }

    @Test
    public void theStoreKeepsTheNewestLinesOldestFirst() {
        CoreApp app = CoreApp.InstanceHolder.getInstance();
        DiagnosticLog.SystemBackend log = new DiagnosticLog.SystemBackend();
        log.handler.setLogFile(100, "trim.log");
        log.handler.ensureCache(app); // what the writer thread does before it stores a line
        for (int i = 0; i < 130; i++) {
            StoreLogWriter.addEntry(log.handler, "line " + i);
        }

        // at 120 lines the oldest 40 go, then 10 more come: lines 40..129 stay, oldest first
        String[] lines = log.handler.readLog(app).split("\n");
        assertEquals(90, lines.length);
        assertEquals("line 40", lines[0]);
        assertEquals("line 129", lines[89]);
    }

    private static String waitText(View root, String part) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 500 && !text.contains(part); i++) { // the page reads the log off the main thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            text = allText(root);
        }
        return text;
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
