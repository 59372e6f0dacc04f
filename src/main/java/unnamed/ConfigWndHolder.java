package unnamed;

import com.lorsaza.gphone.ap.QsTiles.ConfigWnd;

/**
 * Holds the tile config window for the purchase dialog's result handler.
 */
public final class ConfigWndHolder {
    public final ConfigWnd wnd;

    public ConfigWndHolder(ConfigWnd wnd) {
        this.wnd = wnd;
    }
}
