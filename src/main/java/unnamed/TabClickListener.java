/*
 * Click handler bound to one tab position; a click moves the tab strip's pager to that page.
 */
package unnamed;

import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

public final class TabClickListener implements View.OnClickListener {
    public final PagerSlidingTabStrip tabStrip;
    public final int position;

    public TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        this.tabStrip = pagerSlidingTabStrip;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.tabStrip.pager.setCurrentItem(this.position);
    }
}
