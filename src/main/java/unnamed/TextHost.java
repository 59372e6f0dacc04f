package unnamed;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Base of the top-level windows (MenuActivity): menu hooks, surface color and edge-to-edge setup.
 */
public abstract class TextHost extends blBaseGgFrgWnd {
	public int surfaceColor;

	/** Hook for windows that add their own items to a menu; none by default. */
	public void createMenu(MenuInflater inflater, MenuBuilder menu) {
	}

	/** Hook for the items added in createMenu. */
	public void onMenuItem(MenuItem item) {
	}

	/** Page path reported for this window; none by default. */
	public String getPagePath() {
		return null;
	}

	/** Loads the window's banner for the given place, as HostActivity.showAd does. */
	public final void showAd(String entryPoint) {
		DefaultAdManager ad = (DefaultAdManager) GetAdManager();
		if (ad != null)
			ad.loadAd(this, entryPoint);
	}

	/** Request code for the in-app update window; 0 when the window starts none. */
	public int OnGetRequestCodeForStartInAppUpdateActivity() {
		return 0;
	}

	/** Draws behind transparent system bars; root gets the status bar inset. */
	public boolean EnableEdgeToEdge(View root) {
		return ShowTransparentNavigationBar(root, null);
	}
}
