/*
 * Asks the group space's view to reapply window insets when a child's visibility becomes VISIBLE
 * (0) or GONE (8); INVISIBLE and other values are ignored, and the result is always false.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class InsetsApplier implements TwoArgFunction {
    public final blBaseGgFrgWnd.GroupSpace groupSpace;

    public InsetsApplier(blBaseGgFrgWnd.GroupSpace groupSpace) {
        this.groupSpace = groupSpace;
    }

    @Override
    public final Object invoke2(Object v, Object visibility) {
        View child = (View) v;
        int vis = ((Integer) visibility).intValue();
        blBaseGgFrgWnd.GroupSpace groupSpace = this.groupSpace;
        // Throws NullPointerException here if groupSpace is null, before any view is touched.
        groupSpace.getClass();
        if (vis == 0 || vis == 8) {
            groupSpace.space.view.requestApplyInsets();
        }
        return Boolean.FALSE;
    }
}
