/*
 * Activity that shows bundled HTML help pages in a WebView, picking the page from an integer
 * source code in the "sp" extra and from the app locale. start launches it for a result. onCreate
 * sets up layout, toolbar and WebView, then maps the source code to an asset URL; for source 1 it
 * also stores the current version code and hides notification 100. A URL with a fragment is loaded
 * at once and loaded again 300 ms after resume. The options menu reaches license and feedback
 * pages through a helper. onPageFinished adds a dark stylesheet in night mode, and onDestroy
 * detaches and destroys the WebView.
 */
package com.lorsaza.gphone.ap.wnd;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;
import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

import java.util.Locale;

import unnamed.ActivityTask;
import unnamed.AdContainer;
import unnamed.Analytics;
import unnamed.AnalyticsHelper;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;
import unnamed.LocaleManager2;
import unnamed.MessageDialogFragment;
import unnamed.NotificationHelper;
import unnamed.PrefsEditorUtil;
import unnamed.SessionEventTransformer;
import unnamed.ThemeUtils;

public final class AboutWnd extends HostActivity implements blNoLeakWebView.Listener
{
    /**
     * SOURCE_NONE is never written into the extra, and onCreate reads a missing key as
     * SOURCE_NONE, so both paths open the default about page. Example: start(4, rc, act) opens
     * faq.htm.
     */
    public static void start(int source_page, int requestCode, Activity shoot)
    {
        final Intent it;
        if (shoot == null) {
            it = null;
        } else {
            it = new Intent(shoot, AboutWnd.class);
            if (source_page != SOURCE_NONE) {
                it.putExtra("sp", source_page);
            }
        }
        shoot.startActivityForResult(it, requestCode);
    }

    public static final int SOURCE_NONE = 0;
    /**
     * Keeps the source code after onCreate; a value of 1 suppresses the ad in onResumeFragments.
     */
    public int sourceMode;
    public ViewGroup contentContainer;
    public blNoLeakWebView webView;
    public blAboutWndHelper aboutHelper;
    /**
     * Set only when the chosen URL has a '#' fragment; reloaded once after resume and then
     * cleared.
     */
    public String pendingAnchorUrl;

    /**
     * Returns a directory URL ending in '/', to which callers append a file name. Codes are
     * lowercased with Locale.US so the device locale cannot alter the case mapping. Examples:
     * zh-CN gives zh-rCN/, zh-TW gives zh/, pt-BR gives pt-rBR/, pt-PT gives pt/, and an unlisted
     * language such as ko falls through to en/.
     */
    public static String getAboutUrl(Context c)
    {
        final Locale loc = LocaleManager2.getLocale(c);
        final String lang = loc.getLanguage().toLowerCase(Locale.US);
        final String country = loc.getCountry().toLowerCase(Locale.US);
        switch (lang) {
            case "zh":
                if (country.equals("cn")) {
                    return "file:///android_asset/zh-rCN/";
                }
                return SessionEventTransformer.concat3("file:///android_asset/", lang, "/");
            case "iw":
            // Hebrew can be reported under either code; both share the iw folder.
            case "he":
                return "file:///android_asset/iw/";
            case "pt":
                if (country.equals("br")) {
                    return "file:///android_asset/pt-rBR/";
                } else {
                    return "file:///android_asset/pt/";
                }
            // These languages use a folder named by the bare language code, with no country
            // variant.
            case "bs":
            case "cs":
            case "de":
            case "es":
            case "fr":
            case "it":
            case "ja":
            case "pl":
            case "ru":
            case "sk":
            case "sv":
            case "th":
            case "vi":
                return SessionEventTransformer.concat3("file:///android_asset/", lang, "/");
        }
        return "file:///android_asset/en/";
    }

    @Override
    public final AdContainer CreateAdManager()
    {
        return new DefaultAdManager();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the activity finishes, and the return stops requireView
        // from running against a missing layout.
        try {
            setContentView(R.layout.wnd_about);
        } catch (Throwable e) {
            finish();
            return;
        }
        // Only when this call reports true is bottom margin space added below the coordinator
        // layout.
        if (ShowTransparentNavigationBar(requireView(R.id.root), null)) {
            final View coordinatorLayout = getView(R.id.coordinator);
            if (coordinatorLayout != null) {
                com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpace(this,
                        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(coordinatorLayout));
            }
        }

        SetSupportActionBar(R.id.toolbar);

        final Bundle extras = getIntent().getExtras();

        contentContainer = (ViewGroup) requireView(R.id.content_container);
        webView = (blNoLeakWebView) requireView(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Failures while configuring settings are swallowed, so the page still loads with default
        // settings.
        try {
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        } catch (Throwable ignore) {}

        // Absent extras and a missing "sp" key both yield SOURCE_NONE, which reaches the default
        // branch below.
        final int source_page = (extras != null
                ? extras.getInt("sp", AboutWnd.SOURCE_NONE)
                : AboutWnd.SOURCE_NONE);
        sourceMode = source_page;
        final String about_path = getAboutUrl(this);
        final String url;

        switch (source_page) {
            case 1:
            {
                // The version code comes from a string resource, so parseInt throws
                // NumberFormatException if that string is not an integer.
                int last_ver = 0;
                final SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(this).edit();
                final Context c = CoreApp.InstanceHolder.getInstance();
                last_ver = Integer.parseInt(c.getResources().getString(R.string.cfg_ver_code));
                p.putInt("last_ver", last_ver);
                PrefsEditorUtil.applyOrCommit(p);

                NotificationHelper.hideNoty(100);

                // Checking savedInstanceState limits this to first creation, not recreation after
                // a configuration change.
                if (savedInstanceState == null && Analytics.isEnabled()) {
                    AnalyticsHelper.getInstance(this);
                }
                url = "file:///android_asset/whats_new.htm";
                break;
            }
            case 2:
                url = Intrinsics.stringPlus(about_path, "desc.htm");
                break;
            case 3:
                url = Intrinsics.stringPlus(about_path, "free_pro.htm");
                break;
            case 4:
                url = "file:///android_asset/faq.htm";
                break;
            case 5:
                url = "file:///android_asset/faq.htm#sync_to_cloud";
                break;
            case 6:
                url = "file:///android_asset/faq.htm#root";
                break;
            case 7:
                url = "file:///android_asset/faq.htm#adb";
                break;
            case 8:
                url = "file:///android_asset/faq.htm#sys_app";
                break;
            case 9:
                // Only source 9 changes the window title.
                setTitle(R.string.about_oss);
                url = "file:///android_asset/oss_licenses.htm";
                break;
            default:
                url = Intrinsics.stringPlus(about_path, "about.htm");
                break;
        }

        aboutHelper = new blAboutWndHelper(this, webView);
        webView.loadUrl(url);
        // Codes 5 to 8 carry a fragment. Example: source 6 loads faq.htm#root now and keeps it for
        // a second load after resume.
        if (url.lastIndexOf("#") >= 0) {
            // Pending url with reference
            pendingAnchorUrl = url;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.wnd_common, menu);
        return true;
    }

    @Override
    public final void onDestroy()
    {
        // The container is cleared and the WebView removed from its parent, and its client is
        // detached before destroy. Any exception is swallowed so super.onDestroy still runs.
        try {
            if (contentContainer != null) {
                contentContainer.removeAllViews();
            }
            if (webView != null) {
                final ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.setWebViewClient(null);
                webView.destroy();
            }
        } catch (Throwable ignore) {}
        contentContainer = null;
        webView = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // While the window is not visible, every item is consumed by returning true with no
        // action.
        if (IsVisible()) {
            switch (item.getItemId()) {
                case R.id.menu_oss_licenses:
                    if (aboutHelper != null) {
                        aboutHelper.showOssLicenses(this);
                        return true;
                    }
                    break;
                case R.id.menu_feedback:
                    if (aboutHelper != null) {
                        // A null URI or a failed helper lookup breaks out to the final return, so
                        // the item is still consumed without opening anything.
                        final Uri u = aboutHelper.getFeedbackUri(this);
                        if (u != null) {
                            try {
                                final Intent it = new Intent(Intent.ACTION_VIEW, u);
                                startActivity(it);
                            } catch (Exception e) {
                                MessageDialogFragment.showFrom(this, null,
                                        getString(R.string.err_launch_browser));
                            }
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public final void onResumeFragments()
    {
        super.onResumeFragments();
        // The ad is shown only on the first resume, and never for the what's-new page of source 1.
        if (GetResumeFragmentsCalledCount() == 1 && sourceMode != 1) {
            showAd("/Ad/About");
        }
        if (pendingAnchorUrl != null && webView != null) {
            // After 300 ms the anchored URL is loaded again and the field cleared, so later
            // resumes do not reload it.
            PostDelayed(new ActivityTask(this) {
                @Override
                public final void runOnActivity(Activity host)
                {
                    final AboutWnd that = AboutWnd.this;
                    that.webView.loadUrl(that.pendingAnchorUrl);
                    that.pendingAnchorUrl = null;
                }
            }, 300L);
        }
    }

    @Override
    public final void onWebReady()
    {}

    @Override
    public final String getPagePath()
    {
        return "/About";
    }

    @Override
    public final void onWebPause()
    {}

    @Override
    public final void onPageFinished(WebView view)
    {
        // In night mode a link element pointing at main_dark.css is appended to the page head
        // after each load.
        if (ThemeUtils.isNightMode(this)) {
            final String script = "javascript:"
                    + "var ss=document.createElement('link');"
                    + "ss.type='text/css';"
                    + "ss.rel='stylesheet';"
                    + "ss.href='file:///android_asset/main_dark.css';"
                    + "document.getElementsByTagName('head')[0].appendChild(ss);";
            // If evaluateJavascript throws, the same script is run as a javascript: URL through
            // loadUrl.
            try {
                webView.evaluateJavascript(script, null);
            } catch (Exception e) {
                webView.loadUrl(script);
            }
        }
    }
}
