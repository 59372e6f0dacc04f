/*
 * Listener for a TopWnd's ViewPager; only the single-position callback does any work, asking the
 * window to rebuild its options menu.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.lorsaza.gphone.ap.wnd.TopWnd;

public final class TopWndPageListener implements ViewPager.OnPageChangeListener {
	public final TopWnd wnd;

	public TopWndPageListener(TopWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void 蠲(float positionOffset, int positionOffsetPixels, int position) {
	}

	@Override
	public final void 屭(int position) {
		// reading the field makes sure TopWnd is initialized
		int page = TopWnd.defaultPage;
		wnd.supportInvalidateOptionsMenu();
	}

	@Override
	public final void 曫(int state) {
	}
}
