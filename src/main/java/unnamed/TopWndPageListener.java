/*
 * Listens to a TopWnd's ViewPager and asks the window to rebuild its options menu whenever a page
 * is selected; scroll progress and state callbacks are ignored.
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
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// reading the field makes sure TopWnd is initialized
		int page = TopWnd.defaultPage;
		wnd.supportInvalidateOptionsMenu();
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
