/*
 * Routes a click to one of two fragment actions, chosen by the integer id given at construction.
 * The stored fragment must be the type that id expects, because onClick casts it without checking.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.mode.ui.ModeSettingsFragment;
import com.lorsaza.gphone.ap.wnd.PickAppsWnd;

import java.util.ArrayList;

public final class ClickActionListener implements View.OnClickListener {
  public final int id;

  public final Fragment fragment;

  public ClickActionListener(final int id, final Fragment fragment) {
    this.id = id;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Id 0 opens system settings from the brightness dialog; any other id opens the app picker,
    // preselecting packageName unless it is empty.
    switch(this.id) {
    case 0:
      // A fragment of any other type here throws ClassCastException at click time, so id 0 must be
      // paired with the brightness dialog fragment.
      Fragment brightnessFragment = (AdaptiveBrightnessDialog.BrightnessDialogFragment) this.fragment;
      MenuItem2.sysSettingsItem().open(brightnessFragment.requireActivity());
      break;
    default:
      ModeSettingsFragment modeFragment = (ModeSettingsFragment) this.fragment;
      // An empty packageName leaves the list null rather than empty, so the picker receives no
      // preselection.
      ArrayList<String> packages = null;
      if (modeFragment.packageName.length() != 0) {
        packages = new ArrayList<>();
        packages.add(modeFragment.packageName);
      }

      // The request code 100 and the three flags are passed to PickAppsWnd.start unchanged.
      PickAppsWnd.start(modeFragment, 100, true, false, true, packages);
    }
  }
}
