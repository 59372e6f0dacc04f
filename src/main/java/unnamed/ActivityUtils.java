/*
 * Reports whether an activity was recreated, by checking its concrete base type in a fixed order.
 * Only two branches can answer true; every other known type, and any unknown activity, gets false.
 */
package unnamed;

import android.app.Activity;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class ActivityUtils {

    public static final boolean isRecreatedActivity(Activity activity) {
        if (activity instanceof ActivityBase) {
            return false;
        } else if (activity instanceof BaseFragmentWnd) {
            BaseFragmentWnd act = (BaseFragmentWnd) activity;
            // For this window type the answer is its own hasSavedState field, read directly rather
            // than through a method.
            return act.hasSavedState;
        } else if (activity instanceof BaseListActivity) {
            return false;
        } else if (activity instanceof BaseExpandableActivity) {
            return false;
        } else if (activity instanceof BasePrefActivity) {
            return false;
        } else if (activity instanceof blBaseGgFrgWnd) {
            blBaseGgFrgWnd act = (blBaseGgFrgWnd) activity;
            return act.IsReCreated();
        } else {
            return false;
        }
    }
}
