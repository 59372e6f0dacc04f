/*
 * Availability check with a side effect: when the helper's WebView has history it goes back one
 * page and returns true, otherwise returns false.
 */
package unnamed;

import android.webkit.WebView;

import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

public final class AboutBackHandler extends Availability {
    public final blAboutWndHelper helper;

    public AboutBackHandler(blAboutWndHelper helper) {
        this.helper = helper;
    }

    @Override
    public final boolean isAvailable() {
        WebView wv = helper.webView;
        if (wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return false;
    }
}
