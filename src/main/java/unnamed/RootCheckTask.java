package unnamed;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.Locale;
import java.util.Random;

public class RootCheckTask extends AsyncTaskActivity {
    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        Random random = CoreApp.random;
        CoreApp app = CoreApp.InstanceHolder.getInstance();

        boolean rooted = RootUtils.isRooted();
        boolean result = false;
        if (rooted) {
            boolean granted = RootUtils.checkRootPermission(new StringBuilder(128));
            PrefWnd.setRootAccessCache(granted);
            if (granted) {
                DiagnosticLog.logInfo(app, "root permission granted!");
                if (!SystemSettingsTasks.hasWssPermission(app)) {
                    String format = null;

                    try {
                        format = StringDecoder.decode("");
                    } catch (Exception e) {
                        // no format, nothing to grant
                    }

                    if (format != null) {
                        String[] sa = new String[]{String.format(Locale.US, format, app.getPackageName())};
                        (new SystemSettingsTasks.GrantWssCallback(app)).execute(sa);
                    }
                }

                result = true;
            } else {
                DiagnosticLog.logInfo(app, "root permission not granted!");
            }
        }

        return result;
    }

    @Override
    public final void onInit() {
        Void[] params = new Void[0];
        this.worker.worker.taskBridge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    public final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        this.removeFragment();
    }

    public void onRootResult(boolean ret) {
    }

    public static void show(blBaseGgFrgWnd parent) {
        FragmentManager fragMgr = parent.getSupportFragmentManager();
        if ((RootCheckTask) fragMgr.findFragmentByTag("dax") == null) {
            RootCheckTask task = new RootCheckTask();
            FragmentTransaction trans = fragMgr.beginTransaction();
            trans.add(0, task, "dax");
            FragmentTransactions.commitSafelyForResult(parent, trans);
        }
    }
}
