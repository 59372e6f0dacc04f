/*
 * Plays two separate roles. As a component factory it hands creation to TransportRegistrar.屭. As
 * an insets listener set on a DrawerLayout, it stores the latest insets on the drawer and decides
 * whether the drawer must keep drawing.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

public final class ComponentInsetsListener implements OnApplyWindowInsetsListener, ComponentFactory {
    @Override
    public Object create(ComponentContainer components) {
        return TransportRegistrar.屭(components);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int[] themeAttrs = DrawerLayout.ァ;
        DrawerLayout drawerLayout = (DrawerLayout) view;
        // Insets count as present when 鐱().曫 is above zero. For example, 24 sets 鷛 true, while 0
        // leaves it false.
        int top = insets.鐱().曫;
        boolean isSystemWindowInset = false;
        if (top > 0) {
            isSystemWindowInset = true;
        }
        drawerLayout.భ = insets;
        drawerLayout.鷛 = isSystemWindowInset;
        // Drawing is skipped only when there are no insets and no background. requestLayout then
        // makes the drawer lay out again with the stored insets.
        drawerLayout.setWillNotDraw(!isSystemWindowInset && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        return insets.屭();
    }
}
