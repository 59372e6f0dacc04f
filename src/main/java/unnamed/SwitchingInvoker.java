/*
 * target must match kind: an ActionConfigFragment for 0 and an OnBackPressedDispatcher for any
 * other value, otherwise the cast in invoke fails.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import com.lorsaza.gphone.ap.mode.ui.ActionConfigFragment;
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
                ActionConfigFragment fragment = (ActionConfigFragment) target;
                // Reaches the activity through the fragment's 攦 and casts it, so that activity
                // must be a ConfigActionWnd whose action is a ConfiguredAction.
                return ((ConfiguredAction) ((ConfigActionWnd) fragment.攦()).action);
            default:
                ((OnBackPressedDispatcher) target).曫();
                return gzk.蠲;
        }
    }
}
