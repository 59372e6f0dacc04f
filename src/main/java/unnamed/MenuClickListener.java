/*
 * Forwards a menu item click to the stored button by calling performClick, so the button's own
 * click handling runs. It always reports the click as consumed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.Button;

import com.google.android.material.button.MaterialButtonGroup;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final Button button;

    public MenuClickListener(Button button) {
        this.button = button;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object obj = MaterialButtonGroup.class;
        button.performClick();
        return true;
    }
}
