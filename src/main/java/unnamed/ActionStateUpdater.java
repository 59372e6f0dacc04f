/*
 * Responds to a setup-step change by showing the fragment for the current step and setting the
 * setup window's two footer buttons. The step comes from the window's view model, and its ordinal
 * picks the branch: 1 shows the description fragment, 3 the permission fragment, and 0, 2 and 4
 * share the step-list fragment, while any other ordinal leaves the screen unchanged. Each branch
 * looks its fragment up by tag and commits a replace into the fragment container only when none of
 * that type is attached, so repeated calls do not stack fragments. Every handled step hides the
 * secondary button.
 */
package unnamed;

import com.lorsaza.gphone.ap.setup.SetupState;

import com.lorsaza.gphone.ap.R;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.ap.setup.AppSetupStepsFrg;
import com.lorsaza.gphone.ap.setup.AppSetupWnd;
import com.lorsaza.gphone.ap.setup.SetupStepFragment;
import com.lorsaza.gphone.ap.setup.ShowDescFragment;
import com.lorsaza.gphone.ap.setup.PermissionFragment;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionStateUpdater implements Function1<Object, Object> {
    /**
     * Window whose view model, fragment manager and lazily created buttons are read on every
     * invocation.
     */
    public final AppSetupWnd window;

    public ActionStateUpdater(AppSetupWnd appSetupWnd) {
        this.window = appSetupWnd;
    }

    @Override
    public final Object invoke(Object obj) {
        int i;
        AppSetupWnd appSetupWnd = this.window;
        Object valueSource = appSetupWnd.secondaryButton;
        Object valueSource2 = appSetupWnd.primaryButton;
        // The cast throws a ClassCastException for any argument that is not a SetupState.
        final SetupState state = (SetupState) obj;
        i = AppSetupWnd.NO_FLAGS;
        ViewModelLazy viewModelLazy = appSetupWnd.viewModel;
        SetupState current = ((AppSetupWnd.SetupViewModel) viewModelLazy.getValue()).step.getValue();
        int ordinal = current.ordinal();
        // Default primary-button label, shared by step 1 and step 2; the step-list branch below
        // overrides it only for steps 0 and 4.
        int textRes = 2131886358;
        if (ordinal != 0) {
            if (ordinal == 1) {
                ShowDescFragment.Companion companion2 = ShowDescFragment.Companion;
                View view2 = appSetupWnd.getView(2131297194);
                companion2.getClass();
                FragmentManager supportFragmentManager3 = appSetupWnd.getSupportFragmentManager();
                Fragment findFragmentByTag3 = supportFragmentManager3.findFragmentByTag(ShowDescFragment.TAG);
                // The instanceof test is also false for null, so a new description fragment is
                // created both when the tag is absent and when another type holds it.
                if (!(findFragmentByTag3 instanceof ShowDescFragment)) {
                    ShowDescFragment showDescFrg = new ShowDescFragment();
                    FragmentTransaction beginTransaction3 = supportFragmentManager3.beginTransaction();
                    String stepTag2 = SetupStepFragment.TAG;
                    String string2 = appSetupWnd.getString(2131887214);
                    SetupStepFragment.Attacher.attach(beginTransaction3, view2, string2, showDescFrg);
                    beginTransaction3.replace(R.id.fragment_container, showDescFrg, ShowDescFragment.TAG);
                    FragmentTransactions.commitSafelyForResult(appSetupWnd, beginTransaction3);
                }
                ((Button) ((Lazy) valueSource2).getValue()).setText(2131886358);
                ((Button) ((Lazy) valueSource2).getValue()).setEnabled(false);
                ((Button) ((Lazy) valueSource).getValue()).setVisibility(8);
                // Returning here keeps step 1 out of the shared step-list code below; on this step
                // the primary button is left disabled.
                return Unit.INSTANCE;
            }
            if (ordinal != 2) {
                if (ordinal == 3) {
                    PermissionFragment.Companion companion = PermissionFragment.Companion;
                    View view = appSetupWnd.getView(2131297191);
                    // The enable-rule flag is stored in a new fragment's arguments under "ofer"; a
                    // permission fragment that is already attached keeps the flag it was created
                    // with.
                    boolean openForEnableRule = ((AppSetupWnd.SetupViewModel) viewModelLazy.getValue()).getOpenForEnableRule();
                    companion.getClass();
                    FragmentManager supportFragmentManager = appSetupWnd.getSupportFragmentManager();
                    Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(PermissionFragment.TAG);
                    if (!(findFragmentByTag instanceof PermissionFragment)) {
                        PermissionFragment permissionFrg = new PermissionFragment();
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        String stepTag = SetupStepFragment.TAG;
                        String string = appSetupWnd.getString(2131887213);
                        SetupStepFragment.Attacher.attach(beginTransaction, view, string, permissionFrg);
                        permissionFrg.requireArguments().putBoolean("ofer", openForEnableRule);
                        beginTransaction.replace(R.id.fragment_container, permissionFrg, PermissionFragment.TAG);
                        FragmentTransactions.commitSafelyForResult(appSetupWnd, beginTransaction);
                    }
                    ((Button) ((Lazy) valueSource2).getValue()).setText(2131886252);
                    ((Button) ((Lazy) valueSource2).getValue()).setEnabled(true);
                    ((Button) ((Lazy) valueSource).getValue()).setVisibility(8);
                    // Unlike step 1, the permission step leaves the primary button enabled with
                    // its own label.
                    return Unit.INSTANCE;
                }
                // Only steps 2 and 4 fall through to the step-list code below; unknown ordinals
                // return with no fragment or button change.
                if (ordinal != 4) {
                    return Unit.INSTANCE;
                }
            }
        }
        // steps 0, 2 and 4 share the step list and differ only in the button label
        AppSetupStepsFrg.Companion.getClass();
        FragmentManager supportFragmentManager2 = appSetupWnd.getSupportFragmentManager();
        Fragment findFragmentByTag2 = supportFragmentManager2.findFragmentByTag(AppSetupStepsFrg.TAG);
        // The step-list fragment gets no header view or title, and is added only when no fragment
        // of its type is attached under its tag.
        if (!(findFragmentByTag2 instanceof AppSetupStepsFrg)) {
            AppSetupStepsFrg appSetupStepsFrg = new AppSetupStepsFrg();
            FragmentTransaction beginTransaction2 = supportFragmentManager2.beginTransaction();
            beginTransaction2.replace(R.id.fragment_container, appSetupStepsFrg, AppSetupStepsFrg.TAG);
            FragmentTransactions.commitSafelyForResult(appSetupWnd, beginTransaction2);
        }
        // Ordinal 0 gets its own label and 4 another, while 2 keeps the default set before the
        // first branch; for example, step 2 shows the same label as step 1, but enabled.
        int stepOrdinal = current.ordinal();
        if (stepOrdinal != 0) {
            if (stepOrdinal == 4) {
                textRes = 2131886273;
            }
        } else {
            textRes = 2131886359;
        }
        ((Button) ((Lazy) valueSource2).getValue()).setText(textRes);
        ((Button) ((Lazy) valueSource2).getValue()).setEnabled(true);
        ((Button) ((Lazy) valueSource).getValue()).setVisibility(8);
        return Unit.INSTANCE;
    }
}
