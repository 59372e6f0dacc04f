/*
 * Click handler that may close the setup window. It reads the fragment currently in
 * fragment_container and acts only when that fragment is a SetupStepFragment.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.view.View;

import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.setup.SetupStepFragment;

public final class SetupFinishListener implements View.OnClickListener {
    public final AppSetupWnd owner;

    public SetupFinishListener(AppSetupWnd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        var wnd = owner;
        var step = wnd.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        var completable = ((step instanceof SetupStepFragment) ?
                (SetupStepFragment) step : null);
        // Closing needs the step to report not complete and advanceStep to return false. The
        // clicked view is then disabled, and the window finishes with RESULT_OK.
        if (completable != null && !completable.isComplete()
                && !((AppSetupWnd.SetupViewModel) wnd.viewModel.getValue()).advanceStep()) {
            v.setEnabled(false);
            wnd.setResult(Activity.RESULT_OK);
            wnd.finish();
        }
    }
}
