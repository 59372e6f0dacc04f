package com.lorsaza.gphone.ap.wnd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AdContainer;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.ShortcutPickerWnd;

/**
 * Lets the user pick an app shortcut; the result carries the package under EXTRA_LABEL and the
 * shortcut intent under EXTRA_INTENT.
 */
public final class PickShortcutWnd extends HostActivity {
	public static final String EXTRA_LABEL = PickShortcutWnd.class.getName() + ".l";
	public static final String EXTRA_INTENT = PickShortcutWnd.class.getName() + ".i";

	/** Shortcut list whose pick ends the window with an OK result. */
	public static final class PickerFragment extends ShortcutPickerWnd {
		@Override
		public final void launchShortcut(Intent intent, String packageName) {
			final FragmentActivity activity = getActivity();
			if (activity == null) {
				return;
			}
			final Intent data = new Intent();
			data.putExtra(EXTRA_LABEL, packageName);
			data.putExtra(EXTRA_INTENT, intent);
			activity.setResult(RESULT_OK, data);
			activity.finish();
		}
	}

	@Nullable
	@Override
	public final AdContainer CreateAdManager() {
		return null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));

		final FragmentManager mgr = getSupportFragmentManager();
		// A recreated window keeps its list fragment instead of adding a second one.
		if (mgr.findFragmentByTag("pick") == null) {
			final FragmentTransaction ts = mgr.beginTransaction();
			ts.add(android.R.id.content, new PickerFragment(), "pick");
			FragmentTransactions.commitSafelyForResult(this, ts);
		}
	}

	@Override
	public final String getPagePath() {
		return "/PickShortcut";
	}
}
