/*
 * Base activity that supplies the shared action-bar menu and its handling of the settings, share,
 * more-apps and about items. It also launches a review block in a lifecycle scope on the second
 * fragment resume.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.Lifecycle;

import com.lorsaza.gphone.ap.wnd.AboutWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

abstract public class MenuActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SetTopWnd(true);
		super.onCreate(savedInstanceState);
		surfaceColor = CoroutineUtils2.getSurfaceColor(this);
	}

	@Override
	public final void onPause() {
		// Starts any postponed enter transition before pausing, so it is not left waiting while
		// the activity is in the background.
		startPostponedEnterTransition();
		super.onPause();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Only the second call matches, so the review block is not launched on the first resume or
		// on any later one.
		if (GetResumeFragmentsCalledCount() == 2) {
			ReviewLauncher reviewLauncher = ReviewLauncher.INSTANCE;
			ReviewBlock reviewBlock = new ReviewBlock(this, null);
			// The block runs in this activity's lifecycle scope once the RESUMED state is reached.
			LifecycleScopes.launchInLifecycle(this, Lifecycle.State.RESUMED, reviewBlock);
		}
	}

	@Override
	public final void onMenuItem(MenuItem item) {
		int itemId = item.getItemId();
		if (R.id.menu_setting == itemId) {
			startActivity(new Intent(this, PrefWnd.class));
		} else if (R.id.menu_share == itemId) {
			CommonUtils.shareApp(this, 400);
		} else if (R.id.menu_more == itemId) {
			CustomTabsHelper.openMoreApps(this);
		} else if (R.id.menu_about == itemId) {
			AboutWnd.start(0, -1, this);
		}
	}

	@Override
	public final void createMenu(MenuInflater inflater, MenuBuilder menu) {
		try {
			// If inflation throws AbstractMethodError, the error is swallowed and the menu is left
			// as it stands.
			inflater.inflate(R.menu.ic_menu_actionbar, menu);
		} catch (AbstractMethodError e) {
		}
	}
}
