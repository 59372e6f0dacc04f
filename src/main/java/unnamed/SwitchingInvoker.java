/*
 * A Producer whose invoke either returns the action of the ConfigActionWnd hosting a Fragment
 * target or calls onBackPressed on an OnBackPressedDispatcher target and returns Unit. The target
 * is cast without checking, so it must match the kind.
 */
package unnamed;

import kotlin.Unit;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

public final class SwitchingInvoker implements Producer {
    public final int kind;        // 0 = action of the hosting ConfigActionWnd, otherwise a back press
    public final Object target;

    public SwitchingInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // requireActivity throws when the fragment is not attached to an activity.
                Fragment fragment = (Fragment) target;
                return ((ConfigActionWnd) fragment.requireActivity()).action;
            default:
                ((OnBackPressedDispatcher) target).onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
