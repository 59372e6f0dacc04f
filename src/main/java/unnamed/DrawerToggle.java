/*
 * Drawer toggle that, on each open or close, calls other members with 1f or 0f and a matching
 * state value, then asks the host activity to rebuild its options menu.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public final BaseDrawerActivity host;

    public DrawerToggle(BaseDrawerActivity host, BaseDrawerActivity activity, DrawerLayout drawer) {
        super(activity, drawer);
        this.host = host;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        蠲(0f);
        int state = 矔;
        ジ.驁(state);
        host.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        蠲(1f);
        int state = 奲;
        ジ.驁(state);
        host.invalidateOptionsMenu();
    }
}
