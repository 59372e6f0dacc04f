/*
 * Base for the app's activity screens. It applies the theme status bar color before creation and
 * posts a notice for the page path each subclass supplies. It turns on the up arrow and menu group
 * dividers, and replaces a plain app title with the pro-aware one on resume. Add-on request codes
 * are answered with an about dialog, and ads load through the ad manager when one exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuCompat;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public abstract class HostActivity extends blBaseGgFrgWnd {

    public static final int NO_FLAG;

    @Override
    public final void SetSupportActionBar(int i) {
        // Delegates with false and 0, then enables the up arrow only when an action bar was
        // produced.
        SetSupportActionBar(i, false, 0);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onActivityResultFragments(int reqCode, final int resultCode, Intent data) {
        // Request codes 1003 and 1004 check for the WiFiSettings add-on, and 1005 checks for
        // BtSettings. When the add-on is absent, an about dialog names it. Other codes are
        // ignored.
        switch (reqCode) {
            case 1003: {
                if (!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings")) {
                    PrefWnd.showAboutDialog(this, "WiFiSettings - aProfiles AddOn");
                }
                break;
            }
            case 1004: {
                if (!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.WiFiSettings")) {
                    PrefWnd.showAboutDialog(this, "WiFiSettings - aProfiles AddOn");
                    return;
                }
                break;
            }
            case 1005: {
                if (!BaseAddonSettings.isInstalled("com.lorsaza.gphone.aprofile.addon.BtSettings")) {
                    PrefWnd.showAboutDialog(this, "BtSettings - aProfiles AddOn");
                    return;
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarCompat.getStatusBarColor(this);
        int col = SolarUtils.getThemeColor(this);
        // A theme color of 0 keeps the current status bar color. Either way, coloring happens
        // before super.onCreate.
        if (col != 0) {
            StatusBarCompat.setStatusBarColor(this, col);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass's getPagePath is first called on an
        // initialised activity.
        FragmentPostHelper.postNotice(this, getPagePath());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);
        MenuCompat.setGroupDividerEnabled(menu, true);
        return res;
    }

    @Override
    public void onPause() {
        // Starts any postponed enter transition before the activity pauses, so it is not left
        // pending.
        startPostponedEnterTransition();
        super.onPause();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        CharSequence title = getTitle();
        if (title != null) {
            CoreApp app = CoreApp.InstanceHolder.getInstance();
            // Only the two plain app titles are replaced. A screen-specific title is left as it
            // is.
            if (title.equals(app.getAppTitle(false)) || title.equals(app.getAppTitle(true))) {
                setTitle(app.getProAwareTitle());
            }
        }
    }

    public final void showAd(String entryPoint) {
        // No ad is shown when GetAdManager returns null; a non-null manager must be a
        // DefaultAdManager.
        DefaultAdManager ad = (DefaultAdManager) GetAdManager();
        if (ad != null)
            ad.loadAd(this, entryPoint);
    }

    /**
     * Each subclass supplies this path, which onCreate passes to postNotice.
     */
    public abstract String getPagePath();

    static {
        NO_FLAG = 0;
    }
}
