/*
 * Serves as a fragment result listener for a confirmation dialog and, through its int constructor,
 * as a holder for a list or a Task2 completion state. What target holds decides which methods
 * work: onFragmentResult casts it to ConfigWndHolder and setException casts it to Task2, and
 * either throws ClassCastException on anything else.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lorsaza.gphone.ap.QsTiles.ConfigWnd;
import com.lorsaza.gphone.ap.wnd.LicWnd;

import java.util.ArrayList;

// Handles the purchase dialog result for ConfigWnd; the int constructor holds a list or a task state instead
public final class FragmentResultHandler implements FragmentResultListener {
    public final Object target;

    public FragmentResultHandler(ConfigWndHolder configWndHolder) {
        this.target = configWndHolder;
    }

    public FragmentResultHandler(int kind) {
        // Kind 1 holds a new ArrayList; any other kind holds a new Task2.
        switch (kind) {
            case 1:
                target = new ArrayList<>();
                return;
            default:
                target = new Task2<>();
                return;
        }
    }

    public void setException(Exception e) {
        Task2 state = (Task2) target;
        // Completion is checked and set under the task's lock, so only the first caller stores its
        // error and wakes waiters; any later call throws IllegalStateException.
        synchronized (state.lock) {
            if (!state.completed) {
                state.completed = true;
                state.error = e;
                state.lock.notifyAll();
                state.runContinuations();
                return;
            }
        }
        throw new IllegalStateException("Cannot set the error on a completed task.");
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        String string = ConfirmDialog.TITLE_KEY;
        String string2 = null;
        if (str.equals(ConfirmDialog.class.getName())) {
            string2 = bundle.getString("tag");
        }
        String str2 = string2;
        if (str2 == null) {
            return;
        }
        // Only results keyed by ConfirmDialog's class name reach this point, since any other key
        // leaves the tag null.
        int int2 = str.equals(ConfirmDialog.class.getName()) ? bundle.getInt("btn", 0) : 0;
        ConfigWnd configWnd = (ConfigWnd) ((ConfigWndHolder) target).wnd;
        int i = ConfigWnd.DEFAULT_INDEX;
        if (true != "show_purchase_dlg".equals(str2)) {
            return;
        }
        // For the purchase dialog, button -1 only finishes the window, button 1 opens LicWnd and
        // then finishes, and any other button leaves the window open.
        if (int2 != -1) {
            if (int2 == 1) {
                LicWnd.launch(configWnd);
                configWnd.finish();
                return;
            }
            return;
        }
        configWnd.finish();
    }
}
