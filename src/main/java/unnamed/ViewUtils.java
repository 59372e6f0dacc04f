/*
 * Static helpers for setting margins, enabling whole view trees, finding a view's offset inside an
 * ancestor, and looking up views when the root may be null.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class ViewUtils {
    public static void setViewMargins(View base, int left, int top, int right, int bottom) {
        var lp = base.getLayoutParams();
        // Views whose params carry no margins are left unchanged. Setting the params again makes
        // the view request a new layout.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            var mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(left, top, right, bottom);
            base.setLayoutParams(mlp);
        }
    }

    public static void setEnabledDeep(ViewGroup vg, boolean enabled) {
        // Descendants are toggled only when BannerViewChecker.isUsable accepts the group, but the
        // group itself is always updated.
        if (BannerViewChecker.isUsable(vg)) {
            setChildrenEnabled(vg, enabled);
        }

        vg.setEnabled(enabled);
    }

    public static void setChildrenEnabled(ViewGroup vg, boolean enabled) {
        for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++) {
            var child = vg.getChildAt(i);
            if (child == null) {
                continue;
            }

            // Depth-first: a nested group's descendants are changed before the group itself.
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }

            child.setEnabled(enabled);
        }
    }

    public static void getRelativeRect(ViewGroup vg, View v, Rect r) {
        v.getDrawingRect(r);
        var fv = new int[2];
        v.getLocationInWindow(fv);
        var tv = new int[2];
        vg.getLocationInWindow(tv);
        // Subtracts the window coordinates of the two views. For example, v at (150,300) and vg at
        // (100,200) give left 50 and top 100, and right and bottom then add v's width and height.
        r.left = fv[0] - tv[0];
        r.top = fv[1] - tv[1];
        r.right = r.left + v.getWidth();
        r.bottom = r.top + v.getHeight();
    }

    public static <E extends View> E findViewByIdSafe(View rootView, int viewId) {
        if (rootView == null) {
            return null;
        }

        return rootView.findViewById(viewId);
    }

    public static <E extends View> E requireViewById(View root, int id) {
        // Throws NullPointerException when the root is null or no view has the id.
        return Objects.requireNonNull(findViewByIdSafe(root, id));
    }
}
