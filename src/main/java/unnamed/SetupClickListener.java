/*
 * A click handler shared by two windows and chosen by index. Index 0 drives the setup wizard. Any
 * other index opens the system screen where the user manages unused-app restrictions for this
 * package. Each branch casts wnd, so it must be an AppSetupWnd for index 0 and a
 * PermissionManageWnd otherwise.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.PackageManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.setup.SetupStepFragment;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.Objects;

public final class SetupClickListener implements View.OnClickListener {

    public final int index;
    public final blBaseGgFrgWnd wnd;

    public SetupClickListener(blBaseGgFrgWnd wnd, int i) {
        this.index = i;
        this.wnd = wnd;
    }

    @Override
    public void onClick(View view) {
        SetupStepFragment stepFragment;
        switch (index) {
            case 0:
                AppSetupWnd setupWnd = (AppSetupWnd) wnd;
                FragmentManager fm = setupWnd.getSupportFragmentManager();
                Fragment step = fm.findFragmentById(R.id.fragment_container);
                // Acts only when the fragment in fragment_container is a SetupStepFragment that is
                // not complete; otherwise the click does nothing.
                if (step instanceof SetupStepFragment) {
                    stepFragment = (SetupStepFragment) step;
                } else {
                    stepFragment = null;
                }

                if (null != stepFragment) {
                    if (!stepFragment.isComplete()) {
                        // When the view model cannot advance to another step, the button is
                        // disabled to block repeat clicks and the window closes with RESULT_OK.
                        if (!((AppSetupWnd.SetupViewModel) setupWnd.viewModel.getValue()).advanceStep()) {

                            view.setEnabled(false);
                            setupWnd.setResult(Activity.RESULT_OK);
                            setupWnd.finish();
                        }
                    }
                }
                break;
            default:
                PermissionManageWnd permWnd = (PermissionManageWnd) wnd;
                Intent i;
                String pkgName = permWnd.getPackageName();
                // Throws UnsupportedOperationException, which is not caught here, when the device
                // offers no unused-app restriction features.
                if (!PackageManagerCompat.areUnusedAppRestrictionsAvailable(permWnd.getPackageManager())) {
                    throw new UnsupportedOperationException(
                            "Unused App Restriction features are not available on this device");
                }
                String verifierPackage;
                // From API 31 the app details screen is opened. Earlier versions use the
                // auto-revoke permissions action, and below API 30 the intent is aimed at the
                // verifier app, throwing NullPointerException if there is none.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", pkgName, null));
                } else {
                    i = new Intent(Intent.ACTION_AUTO_REVOKE_PERMISSIONS)
                            .setData(Uri.fromParts("package", pkgName, null));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        verifierPackage = PackageManagerCompat.getPermissionRevocationVerifierApp(
                                permWnd.getPackageManager());
                        i.setPackage(Objects.requireNonNull(verifierPackage));
                    }
                }
                try {
                    // A negative request code means no result is delivered back; if no activity
                    // can handle the intent, an error message is shown instead.
                    permWnd.startActivityForResult(i, -1);
                } catch (Exception e) {
                    MessageDialog.showMessage(permWnd, null, permWnd.getString(R.string.error_no_app));
                }
                break;
        }
    }
}
