/*
 * Handles taps on the drawer menu list. It ignores header rows and already-checked checkable
 * items, closes the drawer, and then passes the item to the drawer activity half a second later.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/** 滑动侧边栏菜单项目点击监听器 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseDrawerActivity drawer;

    public MenuItemClickListener(final BaseDrawerActivity drawer) {this.drawer = drawer;}

    /** 滑动侧边栏菜单项目点击 */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int pos, final long id) {
        final int hdrCnt = drawer.menuList.getHeaderViewsCount();
        // Turns the list position into an adapter index, so with one header a tap at position 3
        // becomes item 2.
        pos -= hdrCnt;
        if (pos < 0) return; // 标题点击了

        //关闭侧边栏
        drawer.drawerLayout.closeMenu(false);

        // 不处理已勾选的菜单项
        final MenuItem item = drawer.menuAdapter.getItem(pos);
        if (item != null && item.isCheckable() && item.isChecked()) return;

        if (item != null) {
            //延时一下再执行其他操作
            drawer.menuList.postDelayed(new Runnable() {
                @Override
                public void run() { drawer.onExtraMenuItem(item); }
            }, 500);
        }
    }
}
