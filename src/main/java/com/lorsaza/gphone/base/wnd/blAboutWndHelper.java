package com.lorsaza.gphone.base.wnd;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.lorsaza.gphone.ap.wnd.AboutWnd;

/**
 * Menu helper of the about window: opens the open-source licences page and gives the address
 * that feedback is sent to.
 */
public final class blAboutWndHelper {
    public final Activity activity;
    public final WebView webView;

    public blAboutWndHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Opens the about window on its licences page (source 9).
     */
    public final void showOssLicenses(Activity activity) {
        AboutWnd.start(9, 0, activity);
    }

    /**
     * The support mail address, the same one the settings window's feedback dialog links to.
     */
    public final Uri getFeedbackUri(Activity activity) {
        return Uri.parse("mailto:support@maker.example");
    }
}
