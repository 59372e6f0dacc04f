/*
 * Static helpers that commit fragment transactions only while the activity's window is still
 * usable, reporting commit failures instead of throwing, plus small array helpers and a polling
 * wait loop.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class FragmentTransactions {
    /**
     * commitAllowingStateLoss tolerates saved state, so only window validity is checked; any
     * exception is reported and swallowed.
     */
    public static void commitSafely(Activity activity, FragmentTransaction fragmentTransaction) {
        if (!(activity instanceof blBaseGgFrgWnd ? ((blBaseGgFrgWnd) activity).IsWndInvalid() : ActivityHelper.isWndInvalid(activity))) {
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Throwable e) {
                BaseApp.AppAccess.reportException("CommitAllowingStateLoss", e);
            }
        }
    }

    /**
     * Returns the commit's id, or -1 when isStateSafe refuses or commit throws.
     */
    public static int commitSafelyForResult(Activity activity, FragmentTransaction fragmentTransaction) {
        final boolean stateSafe = isStateSafe(activity);
        if (stateSafe) {
            try {
                return fragmentTransaction.commit();
            } catch (Throwable e) {
                BaseApp.AppAccess.reportException("Commit", e);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Linear search with equals; a null or empty array or a null obj gives false, so a null obj
     * never matches a null element.
     */
    public static boolean containsElement(Object obj, Object[] arr) {
        boolean found = false;
        if (arr != null) {
            final int length = arr.length;
            if (length != 0 && obj != null) {
                int i = 0;
                while (i < arr.length) {
                    if (!obj.equals(arr[i])) {
                        ++i;
                    } else {
                        found = true;
                        break;
                    }
                }
                return found;
            }
            return false;
        }
        return false;
    }

    public static boolean isStateSafe(Activity activity) {
        boolean isStateSafe;
        // A null activity counts as safe, so commitSafelyForResult still calls commit.
        if (activity == null) {
            isStateSafe = true;
        } else if (activity instanceof blBaseGgFrgWnd) {
            blBaseGgFrgWnd wnd = (blBaseGgFrgWnd) activity;
            // Plain commit throws once instance state is saved, so these windows need both a valid
            // window and unsaved state.
            isStateSafe = !wnd.IsWndInvalid() && !wnd.IsInstanceStateSaved() ? true : false;
        } else {
            isStateSafe = ActivityHelper.isActivityUsable(activity);
        }
        return isStateSafe;
    }

    public static boolean isEmptyArray(Object[] array) {
        boolean empty;
        if (array != null && array.length != 0) {
            empty = false;
        } else {
            empty = true;
        }
        return empty;
    }

    /**
     * Polls producer2 every j ms until it returns true, or until j2 ms pass and producer runs as
     * the timeout action; a negative j2 waits without limit. Bit 1 of i forces j to 100 and bit 4
     * swaps producer for a no-op. Example: j=100, j2=1000 checks about every 100 ms for one
     * second. Interruption returns without the timeout action.
     */
    public static void waitUntil(long j, long j2, Producer producer, Producer producer2, int i) {
        if ((i & 1) != 0) {
            j = 100;
        }
        Producer producer3 = (i & 4) != 0 ? () -> kotlin.Unit.INSTANCE : producer;
        if (!((Boolean) producer2.invoke()).booleanValue()) {
            // A negative j2 keeps the loop condition true, so the Long.MAX_VALUE deadline is never
            // compared.
            long elapsedRealtime = j2 < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + j2;
            do {
                if (((Boolean) producer2.invoke()).booleanValue()) {
                    return;
                }
                try {
                    Thread.sleep(j);
                } catch (InterruptedException e) {
                    return;
                }
            } while (j2 < 0 || SystemClock.elapsedRealtime() < elapsedRealtime);
            producer3.invoke();
        }
    }
}
