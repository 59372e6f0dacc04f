/*
 * Base for dialog fragments whose content sits in a NestedScrollView. On the first onStart it
 * wires two optional views that show whether more content lies above or below. anchorView must
 * hold the content before that first onStart; otherwise the setup is skipped for good, because
 * scrollChecked is already set. A static helper stores "don't ask again" choices with a timestamp
 * in a named cache.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollableDialogFragment extends ActivityDialogFragment {
    public View anchorView;

    /**
     * Boxed so that null means onStart has not run the setup yet.
     */
    public Boolean scrollChecked;

    public final int dialogStyle;

    public ScrollableDialogFragment() {
        dialogStyle = 1;
    }

    public static void setDontAskAgain(String prefKey, boolean yes) {
        final MmkvPrefs prefs = CacheManager.InstanceHolder.INSTANCE.getOrCreateCache("DontAskAgainDlgs");
        final MmkvPrefs.Editor ed = prefs.new Editor();
        ed.putBoolean(prefKey, yes);
        prefKey = prefKey.concat("_lct");
        // The timestamp goes under the key plus "_lct", so "x" becomes "x_lct"; clearing the
        // choice stores 0.
        ed.putLong(yes ? System.currentTimeMillis() : 0L, prefKey);
        ed.commit(true);
    }

    public static void updateScrollIndicators(final ScrollableDialogFragment sdf, final NestedScrollView scrollView, final View tv1, final View tv2) {
        if (null != tv1) {
            // canScrollVertically(-1) is true when content lies above, and +1 when content lies
            // below.
            tv1.setVisibility(scrollView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (null != tv2) {
            tv2.setVisibility(scrollView.canScrollVertically(+1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null != scrollChecked) {
            // Only need to run once
            return;
        }
        scrollChecked = Boolean.TRUE;

        if (null == anchorView) {
            return;
        }
        final NestedScrollView scrollView = anchorView.findViewById(R.id.nested_scroll);
        if (null == scrollView) {
            return;
        }
        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        View scrollDownView = ViewUtils.findViewByIdSafe(anchorView, R.id.sdlg_scroll_down);
        final View secondaryView = ViewUtils.findViewByIdSafe(anchorView, R.id.sdlg_scroll_up);
        final View buttonView = dialog.findViewById(2131297278);

        // If the button view is missing or not visible, the down view is hidden and dropped, and
        // only the up view is tracked.
        if (null == buttonView || View.VISIBLE != buttonView.getVisibility()) {
            if (null != scrollDownView) {
                scrollDownView.setVisibility(View.GONE);
                scrollDownView = null;
            }
        }
        final View targetView = scrollDownView;

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateScrollIndicators(ScrollableDialogFragment.this, scrollView, targetView, secondaryView);
        });
        // Posted so the first update runs after layout, when the scroll range is known; the
        // listener fires only when the scroll position changes.
        scrollView.post(() -> updateScrollIndicators(ScrollableDialogFragment.this, scrollView, targetView, secondaryView));
    }
}
