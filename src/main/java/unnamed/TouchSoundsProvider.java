/*
 * Produces the settings app's config_show_touch_sounds boolean resource through ResourceUtils,
 * passing false as the default argument; a null result is treated as true.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;


public final class TouchSoundsProvider implements Producer {
    @Override
    public final Object invoke() {
        Boolean booleanResource = ResourceUtils.getBooleanResource(CoreApp.InstanceHolder.getInstance(), "com.android.settings", "config_show_touch_sounds", false);
        return Boolean.valueOf(booleanResource != null ? booleanResource.booleanValue() : true);
    }
}
